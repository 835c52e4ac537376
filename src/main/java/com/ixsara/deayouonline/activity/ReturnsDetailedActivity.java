/*
 * Shows the income breakdown for one investment. onCreate reads borrow_nid, account, date and the
 * "scale" and "mAccount" flags from the intent, then posts a borrow/get_income request that
 * ReturnsDetailedLoadHandler receives. After that it inflates the layout, shows the date and
 * attaches a ReturnsDetailedAdapter to the list. items holds ReturnRecord entries and is
 * package-visible.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.ReturnRecord;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ReturnsDetailedActivity extends BaseActivity implements View.OnClickListener {
	private String borrowNid, account;
	BaseAdapter adapter;
	private String date;
	LoadingDialog loadingDialog;
	DecimalFormat amountFormat;
	TextView interestText, rewardText;
	/**
	 * Read from the "scale" and "mAccount" extras, each false when the extra is missing; nothing
	 * in this class reads them afterwards.
	 */
	boolean isMAccount, isScale;
	ArrayList<ReturnRecord> items = new ArrayList();

	private void initViews() {
		interestText = (TextView) findViewById(R.id.returnsDetailedActivity_interest);
		rewardText = (TextView) findViewById(R.id.returnsDetailedActivity_reward);
		TextView borrowTimelimit = (TextView) findViewById(R.id.returnsDetailedActivity_borrow_timelimit);
		// The date string from the intent is shown exactly as it was passed in.
		borrowTimelimit.setText(date);
		findViewById(R.id.investmentActivity_img_back).setOnClickListener(this);
		ListView mListView = (ListView) findViewById(R.id.returnsDetailedActivity_xListView);
		adapter = new ReturnsDetailedAdapter(this);
		mListView.setAdapter(adapter);
	}

	private void requestIncome() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_income");
		params.put("borrow_nid", borrowNid);
		params.put("user_id", UserSession.getInstance().getUserId(this));
		params.put("account", account);
		// The income query is sent with method "post", while the account and user queries in this
		// package use "get".
		params.put("method", "post");
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new ReturnsDetailedLoadHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Always two decimals: 12.3 is shown as "12.30".
		amountFormat = new DecimalFormat("######0.00");
		borrowNid = intent.getStringExtra("borrow_nid");
		account = intent.getStringExtra("account");
		date = intent.getStringExtra("date");
		isScale = intent.getBooleanExtra("scale", false);
		isMAccount = intent.getBooleanExtra("mAccount", false);
		// The extras are read before this call because requestIncome sends borrowNid and account;
		// the layout is set only afterwards.
		requestIncome();
		setContentView(R.layout.activity_return_on_investment);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.investmentActivity_img_back:
				finish();
				break;
			default:
				break;
		}

	}

}
