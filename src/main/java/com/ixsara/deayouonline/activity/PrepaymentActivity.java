/*
 * Lets a borrower repay one borrowing early. onCreate reads borrow_nid and then, before the views
 * are found, sends two signed GET requests. One fetches the user's result info, answered by
 * BalanceHandler; the other fetches the early-repayment figures, answered by RepaymentInfoHandler.
 * The list adapter receives this activity, whose fields hold repayItems, feeItems, the penalty and
 * fee views and decimalFormat. The submit button posts the borrowing id and the typed pay password
 * to repay_advance, with the outcome going to RepaySubmitHandler.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.MyListView;
import com.ixsara.ningchuangcaifu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeMap;

/***
 * 提前还款
 *
 */
public class PrepaymentActivity extends BaseActivity implements View.OnClickListener {
    private MyListView listView;
    private EditText passwordEdit;

    private String borrowNid;
    LoadingDialog loadingDialog;
    /**
     * Created with the activity, so they are never null; this class fills neither list itself.
     */
    ArrayList<RepayRecord> repayItems = new ArrayList<RepayRecord>();
    ArrayList<FeeItem> feeItems = new ArrayList<FeeItem>();

    BaseAdapter adapter;

    TextView titleView, borrowingNumberView, periodsView, timeView,
            lineOneView, lineTwoView, penaltyView, feeView, penaltyTitleView, feeTitleView;
    View penaltyLayout, feeLayout;

    DecimalFormat decimalFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepayment);
        // Gives at least one integer digit and exactly two decimals, with DecimalFormat's default
        // HALF_EVEN rounding. For example, 5.5 gives "5.50", 0.125 gives "0.12" and 1234567.891
        // gives "1234567.89".
        decimalFormat = new DecimalFormat("######0.00");
        Intent intent = getIntent();
        borrowNid = intent.getStringExtra("borrow_nid");
        // Both requests are sent before initViews runs, so the text views and the list are still
        // null at that moment.
        requestUserInfo();
        requestRepayAdvance();
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.prepaymentActivity_title_tv);
        borrowingNumberView = (TextView) findViewById(R.id.prepaymentActivity_borrowing_number_tv);
        periodsView = (TextView) findViewById(R.id.prepaymentActivity_borrowing_periods_tv);
        passwordEdit = (EditText) findViewById(R.id.prepaymentActivity_playpassword);
        timeView = (TextView) findViewById(R.id.prepaymentActivity_borrowing_time_tv);

        lineOneView = (TextView) findViewById(R.id.prepaymentActivity_line_one);
        lineTwoView = (TextView) findViewById(R.id.prepaymentActivity_line_two);
        // The whole rows for penalty and fee are kept apart from their value and title text views;
        // nothing in this class changes their visibility.
        penaltyLayout = findViewById(R.id.prepaymentActivity_penalty_interest_payments_layout);
        feeLayout = findViewById(R.id.prepaymentActivity_reimbursement_fee_layout);
        penaltyView = (TextView) findViewById(R.id.prepaymentActivity_penalty_interest_payments);
        penaltyTitleView = (TextView) findViewById(R.id.prepaymentActivity_penalty_interest_payments_title);
        feeView = (TextView) findViewById(R.id.prepaymentActivity_reimbursement_fee);
        feeTitleView = (TextView) findViewById(R.id.prepaymentActivity_reimbursement_fee_title);

        findViewById(R.id.prepaymentActivity_back_iv).setOnClickListener(this);
        listView = (MyListView) findViewById(R.id.prepaymentActivity_lv);
        adapter = new PrepaymentListAdapter(this);
        listView.setAdapter(adapter);
        findViewById(R.id.prepaymentActivity_btn_submit).setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.prepaymentActivity_playpassword);

    }

    /***
     * 获取提前还款
     *
     */
    private void requestRepayAdvance() {

        //参数签名的请求url
        TreeMap params = new TreeMap<>();
        params.put("module", "borrow");
        params.put("q", "get_repay_advance");
        params.put("method", "get");
        // borrowNid is put as it is and is null when the intent had no borrow_nid extra.
        params.put("borrow_nid", borrowNid);
        params.put("user_id", UserSession.getInstance().getUserId(this));

        String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new RepaymentInfoHandler(this));
    }


    /***
     * 获取用户信息
     *
     */
    private void requestUserInfo() {
        //参数签名的请求url
        TreeMap params = new TreeMap<>();
        params.put("module", "users");
        params.put("q", "mobile_get_user_result");
        params.put("method", "get");
        params.put("user_id", UserSession.getInstance().getUserId(this));

        String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new BalanceHandler(this));
    }

    /***
     * 提交
     *
     */
    private void submitPrepayment() {
        //参数签名的请求url
        TreeMap params = new TreeMap<>();
        params.put("module", "borrow");
        params.put("q", "repay_advance");
        params.put("method", "post");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("borrow_nid", borrowNid);
        // There is no local check, so whatever is in the field, empty text included, is sent as
        // the pay password.
        params.put("paypassword", passwordEdit.getText().toString());
        String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new RepaySubmitHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prepaymentActivity_back_iv:
                finish();
                break;
            case R.id.prepaymentActivity_btn_submit:
                // Submit goes straight to the request, with no confirmation step in this class.
                submitPrepayment();
                break;
        }
    }

}
