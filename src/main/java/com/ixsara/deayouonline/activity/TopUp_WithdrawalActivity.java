/*
 * Shows either withdrawal history or recharge history, chosen by the boolean "cash" intent extra.
 * onCreate sends the first page request for the chosen list, then wires the XListView with refresh
 * and load-more listeners and an adapter that all receive this activity. Both load methods read
 * the shared page field at call time and pass a loadMore flag through to their response handler.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 充值记录、提现记录界面
 * 
 */
public class TopUp_WithdrawalActivity extends BaseActivity implements
        View.OnClickListener {
    LoadingDialog loadingDialog;
    /**
     * Fixed once in onCreate; it selects both the title text and which list endpoint is called.
     */
    boolean isCash;
    BaseAdapter adapter;
    XListView listView;
    /**
     * page is 1-based and sent as "page"; totalPages is not written in this class.
     */
    int page = 1, totalPages;
    /**
     * Backing list reached by the adapter and the listeners through the activity reference.
     */
    ArrayList<TopUpRecordItem> items = new ArrayList<TopUpRecordItem>();

    private void initViews() {
        findViewById(R.id.topUp_withdrawal_iv_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.topUp_withdrawal_tv_title);
        titleView.setText(isCash ? "提现记录" : "充值记录");

        listView = (XListView) findViewById(R.id.topUp_withdrawal_xListView);
        listView.setDividerHeight(0);
        listView.setOnRefreshListener(new WithdrawalRefreshListener(this));
        listView.setOnLoadMoreListener(new WithdrawalLoadMoreListener(this));
        adapter = new WithdrawalRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Requests one page of 12 withdrawal records for the logged-in user; loadMore goes to the
     * handler unchanged, and onCreate passes false.
     */
    final void loadCashList(boolean loadMore) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "account");
        params.put("q", "get_cash_list");
        params.put("method", "get");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("page", String.valueOf(page));
        params.put("epage", "12");
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                        new WithdrawalListHandler(this,
                                                         loadMore));
    }

    /**
     * Same request shape as loadCashList but for recharge records, with its own handler class.
     */
    final void loadRechargeList(boolean loadMore) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "account");
        params.put("q", "get_recharge_list");
        params.put("method", "get");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("page", String.valueOf(page));
        params.put("epage", "12");
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                        new TopUpListHandler(this,
                                                    loadMore));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.topUp_withdrawal_iv_back:
            finish();
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to false, so a missing extra shows recharge records.
        isCash = intent.getBooleanExtra("cash", false);
        setContentView(R.layout.activity_top_up_withdrawal);

        // The first request is sent before initViews runs.
        if (isCash) {
            loadCashList(false);
        } else {
            loadRechargeList(false);
        }
        initViews();
    }

}
