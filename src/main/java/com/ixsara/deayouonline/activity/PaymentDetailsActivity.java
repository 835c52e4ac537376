/*
 * Shows the details of one borrowing for the signed-in user, along with a list shown through
 * AlsoMoneyDetailAdapter. The borrow_nid and id extras from the launching intent are stored first.
 * Then the views and an empty adapter list are set up, and only after that is the detail request
 * sent, so the views exist when it goes out. requestDetails sends its result to
 * PaymentDetailsInfoHandler. requestRecoverList asks for the per-period list ordered by period,
 * sends to PaymentDetailsRepaymentHandler, and is package-private so code holding the activity can
 * call it.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsara.deayouonline.adapter.AlsoMoneyDetailAdapter;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.MyListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * @类名 PaymentDetailsActivity.java
 * @包名 com.ixsara.deayouonline.activity
 * @描述 收款详情
 **/
public class PaymentDetailsActivity extends BaseActivity implements View.OnClickListener {
    TextView titleView, borrowingNumberView, annualRateView,
            earningsView, reimbursementView, periodsView,
            principalView, shouldPrincipalView, shouldInterestView;
    private MyListView listView;
    ArrayList items;
    AlsoMoneyDetailAdapter adapter;
    /**
     * Both come straight from the intent extras and are null when the matching extra is missing.
     */
    private String borrowNid, recordId;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentdetail_money_details);

        Intent intent = getIntent();
        borrowNid = intent.getStringExtra("borrow_nid");
        recordId = intent.getStringExtra("id");

        initViews();
        loadDetailsIfNeeded();
    }

    private void loadDetailsIfNeeded() {
        // Without a borrow_nid no request is sent at all, so the views keep their layout text and
        // the list stays empty.
        if (borrowNid != null)
        {
            // 获取借款标的详情
            requestDetails();
        }
    }

    /**
     * 获取借款标的详情
     *
     */
    private void requestDetails() {
        //参数签名的请求url
        TreeMap params = new TreeMap<>();
        // The q put here is always either kept or replaced by the branch below, since TreeMap.put
        // overwrites the value of an existing key.
        params.put("module", "borrow");
        params.put("q", "get_view_one");
        params.put("method", "get");
        params.put("borrow_nid", borrowNid);
        params.put("fields", "receive");

        // Picks the query by record id: e.g. id "12" keeps q=get_view_one and adds id=12, while a
        // blank id switches q to get_borrow_view and sends no id.
        if (!StringUtil.isBlank(recordId)) {
            params.put("id", recordId);
            params.put("q", "get_view_one");
        } else {
            params.put("q", "get_borrow_view");
        }

        params.put("user_id", UserSession.getInstance().getUserId(this));
        String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new PaymentDetailsInfoHandler(this));

    }

    /***
     * 获取还款情况的列表
     *
     */
    final void requestRecoverList() {
        //参数签名的请求url
        TreeMap params = new TreeMap<>();
        params.put("module", "borrow");
        params.put("q", "get_recover_list");
        params.put("method", "get");
        params.put("fields", "recover");
        params.put("borrow_nid", borrowNid);
        params.put("user_id", UserSession.getInstance().getUserId(this));
        // Unlike requestDetails, the id is put here without a blank check.
        params.put("id", recordId);
        params.put("order", "recover_period");

        String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new PaymentDetailsRepaymentHandler(this));
    }


    private void initViews() {
        findViewById(R.id.alsomoneydetails_back_iv).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.alsomoneydetails_the_title_tv);
        borrowingNumberView = (TextView) findViewById(R.id.alsomoneydetails_borrowing_number_tv);
        annualRateView = (TextView) findViewById(R.id.alsomoneydetails_annual_interest_rate_tv);
        earningsView = (TextView) findViewById(R.id.alsomoneydetails_earnings_tv);
        reimbursementView = (TextView) findViewById(R.id.alsomoneydetails_reimbursement_means_tv);
        periodsView = (TextView) findViewById(R.id.alsomoneydetails_borrowing_periods_tv);
        principalView = (TextView) findViewById(R.id.alsomoneydetails_investment_principal_tv);
        shouldPrincipalView = (TextView) findViewById(R.id.alsomoneydetails_should_also_principal_tv);
        shouldInterestView = (TextView) findViewById(R.id.alsomoneydetails_should_also_interest_tv);

        listView = (MyListView) findViewById(R.id.alsomoneydetails_lv);
        // A zero height and a null divider together remove the separator lines between rows.
        listView.setDividerHeight(0);
        listView.setDivider(null);

        // A fresh list is made each time initViews runs; the adapter is built only if none exists
        // yet, and it receives this same list instance.
        items = new ArrayList();
        if (adapter == null) {
            adapter = new AlsoMoneyDetailAdapter(items, getLayoutInflater(), 1, this, "");
        }
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alsomoneydetails_back_iv:
                finish();
                break;
        }
    }
}
