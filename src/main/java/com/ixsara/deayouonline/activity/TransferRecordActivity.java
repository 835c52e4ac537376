/*
 * Shows a borrower's transfer statistics. onCreate reads the user id from the "borrow_userid"
 * extra, creates the list and adapter, then requests the roam counts with a signed query. The
 * response handler and the adapter both receive the activity, which gives them its records list
 * and the labels and keys arrays.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixsara.deayouonline.bean.TransferRecord;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 转让记录界面
 * 
 */
public class TransferRecordActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView listView;
    private String userId;

    ArrayList<TransferRecord> records;
    BaseAdapter adapter;
    /**
     * labels and keys are parallel: the caption at index i belongs to the response key at the same
     * index, so both arrays must have the same length, five here.
     */
    String[] labels = { "成功流转", "成功回购", "逾期违约", "累计利息成本", "逾期还款率" };
    String[] keys = { "success_account", "recover_account", "late_account",
            "success_interest", "late_apr" };
    LoadingDialog loadingDialog;

    private void initViews() {
        // Created here rather than at its declaration, so it exists only after initViews; onCreate
        // calls initViews before loadRoamCount.
        records = new ArrayList();
        findViewById(R.id.transferRecordActivity_actionbar_back)
                .setOnClickListener(this);
        listView = (ListView) findViewById(R.id.transferRecordActivity_listView);
        adapter = new TransferRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Sends only the module, query name, user id and method; there is no paging.
     */
    private void loadRoamCount() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "borrow");
        params.put("q", "get_user_roam_count");
        params.put("user_id", userId);
        params.put("method", "get");
        HttpClient.send(SignedRequest.buildRequestUrl(params), new TransferRecordResponseHandler(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.transferRecordActivity_actionbar_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_record);

        Intent intent = getIntent();
        userId = intent.getStringExtra("borrow_userid");
        initViews();
        // 加载转让记录
        loadRoamCount();
    }
}
