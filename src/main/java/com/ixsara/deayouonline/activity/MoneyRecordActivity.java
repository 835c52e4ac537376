/*
 * Lists the user's fund records 20 per page in an XListView. requestRecords builds a signed
 * account/get_mobile_log_list request for the current page and hands the reply to
 * MoneyRecordPageHandler, along with the showProgress and append flags. The refresh, load-more and
 * item-click listeners all receive this activity. The adapter shares the records list.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;

import com.ixsara.deayouonline.model.MoneyRecordModel;
import com.ixsara.deayouonline.adapter.LogListAdapter;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 资金记录
 */
public class MoneyRecordActivity extends BaseActivity implements View.OnClickListener{

    LoadingDialog loader;
    XListView listView;
    LogListAdapter adapter;
    ArrayList<MoneyRecordModel> records;
    /**
     * Next page to request. It starts at 1 and goes up by one on every request, whatever the
     * result.
     */
    int currentPage=1;
    int pageCount=1;

    /**
     * This method never resets currentPage: calls go out as page 1, 2, 3 and so on. A refresh that
     * wants page 1 has to set currentPage to 1 before calling. The date and account-type filters
     * are always sent as empty strings.
     */
    final void requestRecords(final boolean showProgress, boolean append){
        TreeMap params=new TreeMap();
        params.put("module","account");
        params.put("q","get_mobile_log_list");
        params.put("method","get");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("page", currentPage+"");
        params.put("epage","20");
        params.put("dotime1","");
        params.put("dotime2","");
        params.put("account_type","");
        currentPage++;
        HttpClient.send(SignedRequest.buildRequestUrl(params) , new MoneyRecordPageHandler(this,showProgress,append));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_record);
        initListView();
        loadData();
    }

    private void loadData(){
        // The list is created before the adapter, so the adapter and the handlers work on the same
        // records instance.
        records=new ArrayList();
        adapter=new LogListAdapter(records,getLayoutInflater(),this);
        listView.setAdapter(adapter);
        // First load: show progress, do not append.
        requestRecords(true, false);
    }

    private void initListView() {
        findViewById(R.id.moneyrecord_iv_back).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.moneyrecord_listView);
        listView.setOnRefreshListener(new MoneyRecordRefreshListener(MoneyRecordActivity.this));
        listView.setOnLoadMoreListener(new MoneyRecordLoadMoreListener(MoneyRecordActivity.this));
        listView.setOnItemClickListener(new MoneyRecordItemClickListener(MoneyRecordActivity.this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moneyrecord_iv_back:
                finish();
                break;
        }
    }
}
