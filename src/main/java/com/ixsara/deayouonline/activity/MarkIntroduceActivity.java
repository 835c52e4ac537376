/*
 * Shows the introduction sections of a loan listing in a list. When the isRoam extra is true,
 * which is also the default when it is missing, the details are requested from the server by
 * borrow_nid and MarkIntroduceHandler gets the reply. Otherwise a single section titled "借款标介绍"
 * (loan listing introduction) is built from the borrow_contents extra. MarkIntroduceAdapter reads
 * the sections from items.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class MarkIntroduceActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Sections shown by the adapter; onCreate fills this list only in the non-roam branch.
     */
    ArrayList<MarkIntroduceItem> items = new ArrayList<MarkIntroduceItem>();
    BaseAdapter adapter;
    LoadingDialog loader;
    private boolean isRoam;
    String borrowContents;
    private String borrowNid;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.markIntroduceActivity_back:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to true, so an intent without this extra takes the network path.
        isRoam = intent.getBooleanExtra("isRoam", true);
        borrowNid = intent.getStringExtra("borrow_nid");
        borrowContents = intent.getStringExtra("borrow_contents");
        if (isRoam) {
            // This branch adds nothing to items; the list stays empty unless the reply handler
            // fills it.
            loadRoamInfo();
        } else {
            items.clear();
            MarkIntroduceItem item = new MarkIntroduceItem(this);
            item.content = borrowContents;
            item.title = "借款标介绍";
            items.add(item);
        }
        setContentView(R.layout.activity_mark_introduce);
        findViewById(R.id.markIntroduceActivity_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.markIntroduceActivity_listView);
        listView.setDividerHeight(0);
        adapter = new MarkIntroduceAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadRoamInfo() {

        // A TreeMap hands the parameters to buildRequestUrl in sorted key order.
        final TreeMap params = new TreeMap();
        params.put("module", "borrow");
        params.put("q", "get_roam_one");
        params.put("borrow_nid", borrowNid);
        params.put("method", "get");
        final String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new MarkIntroduceHandler(this));
    }
}
