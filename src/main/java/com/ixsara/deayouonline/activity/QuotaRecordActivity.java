/*
 * Shows the signed-in user's quota applications as a paged list, ten entries per request.
 * setupData creates the backing list and adapter and fetches the first page. The refresh and
 * load-more listeners on the XListView receive this activity, and each response goes to a
 * RecordListHandler that is told whether to show a loading dialog and whether the page is being
 * appended.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixsara.deayouonline.adapter.RecordAdapter;
import com.ixsara.deayouonline.model.QuotaRecord;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class QuotaRecordActivity extends BaseActivity implements
		View.OnClickListener {

	// 返回
	private ImageView backButton;
	XListView recordListView;
	ArrayList<QuotaRecord> records;
	RecordAdapter recordAdapter;
	LoadingDialog loadingDialog;
	
	/**
	 * pageNumber is the page that the next loadRecords call will request, starting at 1.
	 */
	int pageNumber = 1;
	int totalPages = 1;

	private void setupData() {

		records = new ArrayList();
		recordAdapter = new RecordAdapter(records, getLayoutInflater(),this);
		// The first load shows the dialog and is not treated as load-more.
		loadRecords(true,false);
	}
	
	/**
	 * showDialog and loadMore are only passed through to the response handler.
	 */
	final void loadRecords(boolean showDialog,boolean loadMore) {

		TreeMap<String, Object> params = new TreeMap<String, Object>();

		params.put("module", "borrow");
		params.put("q", "mobile_get_amount_apply_list");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		// The current page is sent before the counter moves: the first call asks for page 1 and
		// leaves pageNumber at 2.
		params.put("page", String.valueOf(pageNumber));
		params.put("epage", "10");
		
		// The counter advances when the request is sent, not when a response arrives.
		pageNumber++;
		
		HttpClient.send(SignedRequest.buildRequestUrl(params), new RecordListHandler(this,showDialog,loadMore));
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.quotarecord_iv_back);
		backButton.setOnClickListener(this);
		
		recordListView = (XListView) findViewById(R.id.quotarecord_listView);
		recordListView.setOnRefreshListener(new RecordRefreshListener(this));
		recordListView.setOnLoadMoreListener(new RecordLoadMoreListener(this));
		recordListView.setOnItemClickListener(new RecordItemClickListener(this));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.quotarecord_iv_back:
			finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quota_record);
		// Views are bound first, so the list view exists before the first page is requested.
		initViews();
		setupData();
	}

}
