/*
 * Lists the investment tenders of one borrow item identified by the "borrow_nid" extra, with the
 * participant count and total amount from other extras shown above the list. loadTenders requests
 * the current page ordered by tender time. The XListView's refresh and load-more listeners and the
 * adapter all get this activity and share its tenders list and its page and totalPages fields. A
 * calculator button opens CalculatorActivity.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.TransactionRecord;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 交易记录界面
 * 
 */
public class TransactionRecordsActivity extends BaseActivity implements
        View.OnClickListener {
    private String borrowNid;
    /**
     * Shown as passed in, without any formatting.
     */
    private String joinNumber, sumMoney;
    LoadingDialog loadingDialog;
    int totalPages;
    XListView listView;
    /**
     * Raw ArrayList; its element type is TransactionRecord only by the declaration.
     */
    ArrayList<TransactionRecord> tenders = new ArrayList();
    BaseAdapter adapter;
    private TextView sumMoneyView, numberView;
    int page = 1;

    private void initViews() {
        findViewById(R.id.transactionRecordsActivity_back).setOnClickListener(
                this);
        findViewById(R.id.transactionRecordsActivity_calculator)
                .setOnClickListener(this);

        sumMoneyView = (TextView) findViewById(R.id.transactionRecords_sumMoney);
        sumMoneyView.setText(sumMoney);
        numberView = (TextView) findViewById(R.id.transactionRecords_joinTheNumber);
        numberView.setText(joinNumber);

        listView = (XListView) findViewById(R.id.transactionRecords_listview);
        listView.setOnRefreshListener(new TransactionRefreshListener(this));
        listView.setOnLoadMoreListener(new TransactionLoadMoreListener(this));
        adapter = new TransactionRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * "epage" is put twice; the TreeMap keeps the last value, so each request asks for 15 records.
     * page is read from the field when the call is made.
     */
    final void loadTenders() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "borrow");
        params.put("q", "get_tender_list");
        params.put("method", "get");
        params.put("borrow_nid", borrowNid);
        params.put("epage", "10");
        params.put("order", "tender_addtime");
        params.put("page", page + "");
        params.put("epage", "15");

        HttpClient.send(SignedRequest.buildRequestUrl(params),
                        new TransactionRecordsHandler(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.transactionRecordsActivity_back:
            finish();
            break;
        case R.id.transactionRecordsActivity_calculator:
            startActivity(new Intent(this, CalculatorActivity.class));
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_records);
        Intent intent = getIntent();
        borrowNid = intent.getStringExtra("borrow_nid");
        joinNumber = intent.getStringExtra("num");
        sumMoney = intent.getStringExtra("summoney");
        // The extras are read first so borrowNid is set; the request goes out before the list view
        // and adapter are created.
        loadTenders();
        initViews();
    }

}
