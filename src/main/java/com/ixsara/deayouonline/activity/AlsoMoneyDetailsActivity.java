/*
 * Shows one loan's details and its repayment schedule for the signed-in user. The borrow view
 * request runs once, from onCreate, and only when a borrow_nid extra is present. The repay list is
 * requested on every onResume, which Android calls after onCreate and again each time the screen
 * returns to the front. Replies go to callback objects that are given this activity; the views and
 * repayItems are package-visible fields. The prepayment link first queries the user's status
 * through PrepaymentCheckCallback. A child screen that returns result code 12 closes this one.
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
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.MyListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class AlsoMoneyDetailsActivity extends BaseActivity implements View.OnClickListener {
    String borrowNid;
    TextView titleView;
    TextView borrowNumberView;
    TextView rateView;
    TextView reimbursementView;
    TextView periodsView;
    TextView timeView;
    TextView amountView;
    TextView principalView;
    TextView interestView;
    private MyListView listView;
    ArrayList repayItems;
    AlsoMoneyDetailAdapter repayAdapter;
    TextView prepaymentView;
    String borrowType;
    LoadingDialog loadingDialog;
    /**
     * Only the detail request is guarded. loadRepayList, called from onResume, sends borrow_nid
     * even when it is null.
     */
    private void loadBorrowIfReady(){
        if(borrowNid!=null)
            loadBorrowView();
    }
    private void loadBorrowView() {
        TreeMap args = new TreeMap<>();
        args.put("module","borrow");
        args.put("q","get_borrow_view");
        args.put("method","get");
        args.put("fields","receive");
        args.put("borrow_nid", borrowNid);
        args.put("user_id", UserSession.getInstance().getUserId(this));
        HttpClient.send(SignedRequest.buildRequestUrl(args), new AlsoMoneyDetailCallback(this));
    }

    private void loadRepayList() {
        TreeMap args = new TreeMap<>();
        args.put("module","borrow");
        args.put("q","get_repay_list");
        args.put("method","get");
        args.put("fields","repay");
        args.put("borrow_nid",borrowNid);
        args.put("user_id", UserSession.getInstance().getUserId(this));
        // Asks for every period in a single reply, ordered by repay_period.
        args.put("order","repay_period");
        args.put("limit","all");
        HttpClient.send(SignedRequest.buildRequestUrl(args),new RepayListCallback(this));
    }

    private void initViews() {
        findViewById(R.id.alsomoneydetails_back_iv).setOnClickListener(this);
        prepaymentView = (TextView) findViewById(R.id.alsomoneydetails_prepayment_tv);
        // borrow_type must be present in the intent, because equals is called on it. The value
        // roam hides the prepayment link; any other value shows it.
        prepaymentView.setVisibility(borrowType.equals("roam") ? View.GONE : View.VISIBLE);
        prepaymentView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.alsomoneydetails_the_title_tv);
        borrowNumberView = (TextView) findViewById(R.id.alsomoneydetails_borrowing_number_tv);
        rateView = (TextView) findViewById(R.id.alsomoneydetails_annual_interest_rate_tv);
        reimbursementView = (TextView) findViewById(R.id.alsomoneydetails_reimbursement_means_tv);
        periodsView = (TextView) findViewById(R.id.alsomoneydetails_borrowing_periods_tv);
        timeView = (TextView) findViewById(R.id.alsomoneydetails_borrowing_time_tv);
        amountView = (TextView) findViewById(R.id.alsomoneydetails_borrowing_amount_tv);
        principalView = (TextView) findViewById(R.id.alsomoneydetails_should_also_principal_tv);
        interestView = (TextView) findViewById(R.id.alsomoneydetails_should_also_interest_tv);
        listView = (MyListView) this.findViewById(R.id.alsomoneydetails_lv);
        this.listView.setDividerHeight(0);
        this.listView.setDivider(null);
        // A fresh empty list is created, and the adapter is built from it together with borrowNid.
        // borrowNid must therefore already be read, which is why onCreate reads the extras before
        // calling initViews.
        repayItems = new ArrayList();
        if (this.repayAdapter == null)
            this.repayAdapter = new AlsoMoneyDetailAdapter(this.repayItems,
                    this.getLayoutInflater(), 0, this, this.borrowNid);
        this.listView.setAdapter(this.repayAdapter);
    }

    private void checkUserForPrepayment(){
        TreeMap args = new TreeMap<>();
        args.put("module","users");
        args.put("q","mobile_get_user_result");
        args.put("user_id", UserSession.getInstance().getUserId(this));
        args.put("method","get");
        HttpClient.send(SignedRequest.buildRequestUrl(args),new PrepaymentCheckCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked and requestCode is ignored, so result code 12 from any child
        // screen closes this one.
        switch (resultCode){
            case 12:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alsomoneydetails_back_iv:
                finish();
                break;
            case R.id.alsomoneydetails_prepayment_tv:
                checkUserForPrepayment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_also_money_details);
        borrowNid = this.getIntent().getStringExtra("borrow_nid");
        borrowType = this.getIntent().getStringExtra("borrow_type");
        // The views and the adapter are bound before any request is sent.
        initViews();
        loadBorrowIfReady();
    }

    @Override
    protected void onResume() {
        // The first call comes right after onCreate, once the adapter is attached. Every later
        // return to the screen sends the request again.
        loadRepayList();
        super.onResume();
    }

}
