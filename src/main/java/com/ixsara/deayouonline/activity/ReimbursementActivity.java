/*
 * Repayment screen for one loan installment, picked by the "borrow_nid" and "id" extras. onCreate
 * sends three signed requests, each with its own handler built around this activity: user info,
 * account balance and repayment details. It then binds the views. Submitting posts borrow/repay
 * with the typed pay password, the loan ids and repayPeriod.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ReimbursementActivity extends BaseActivity implements View.OnClickListener {
	LoadingDialog loadingDialog;
	/**
	 * Comes from the "id" extra. It is sent as "id" in the details request and as "repay_id" in
	 * the repayment post.
	 */
	private String loanId;
	private String borrowNid;
	TextView titleText, nperText, principalInterestText, feeTitleText, amountText, availableBalanceText,
			reimbursementTitleText, lineOneText, lineThreeText, lineTwoText, feeText, paymentManagementText;
	private TextView rewardText;
	private EditText payPasswordEdit;
	private Button submitBtn;
	/**
	 * Assigned outside this class; submitRepayment sends whatever it holds as repay_period.
	 */
	String repayPeriod;
	View feeLayout, penaltyLayout, rewardLayout, secondItemLayout;
	ArrayList items = new ArrayList();

	private void bindViews() {
		findViewById(R.id.reimbursementActivity_back_iv).setOnClickListener(this);
		// The same view is stored in submitBtn further down, so the listener and the field refer
		// to one button.
		findViewById(R.id.updateBankCardAuthenticationActivity_btn_submit).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.reimbursementActivity_borrowing_title);
		nperText = (TextView) findViewById(R.id.reimbursementActivity_borrowing_nper);
		principalInterestText = (TextView) findViewById(R.id.reimbursementActivity_reimbursement_of_principal_and_interest);
		amountText = (TextView) findViewById(R.id.reimbursementActivity_reimbursement_amount);
		availableBalanceText = (TextView) findViewById(R.id.reimbursementActivity_available_balance);
		lineOneText = (TextView) findViewById(R.id.reimbursementActivity_line_one);
		lineTwoText = (TextView) findViewById(R.id.reimbursementActivity_line_two);
		paymentManagementText = (TextView) findViewById(R.id.reimbursementActivity_payment_management);
		reimbursementTitleText = (TextView) findViewById(R.id.reimbursementActivity_reimbursement_title);
		feeTitleText = (TextView) findViewById(R.id.reimbursementActivity_reimbursement_fee_title);
		feeText = (TextView) findViewById(R.id.reimbursementActivity_reimbursement_fee);
		submitBtn = (Button) findViewById(R.id.updateBankCardAuthenticationActivity_btn_submit);
		feeLayout = findViewById(R.id.reimbursementActivity_reimbursement_fee_layout);
		penaltyLayout = findViewById(R.id.reimbursementActivity_penalty_interest_payments_layout);
		payPasswordEdit = (EditText) findViewById(R.id.reimbursementActivity_playpassword);
		rewardText = (TextView) findViewById(R.id.reimbursementActivity_reward);
		lineThreeText = (TextView) findViewById(R.id.reimbursementActivity_line_three);
		rewardLayout = findViewById(R.id.reimbursementActivity_reward_layout);
		secondItemLayout = findViewById(R.id.reimbursementActivity_second_item_layout);
	}

	/**
	 * Sends both identifiers from the intent together with the current user id;
	 * ReimbursementDetailHandler receives the response.
	 */
	private void loadRepayView() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_repay_view");
		params.put("method", "get");
		params.put("id", loanId);
		params.put("borrow_nid", borrowNid);
		params.put("user_id", UserSession.getInstance().getUserId(this));
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new ReimbursementDetailHandler(this));
	}

	/**
	 * Sends the same account/mobile_get_account_result query as the realtime financial screen, but
	 * here ReimbursementBalanceHandler receives the response.
	 */
	private void loadAccount() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("module", "account");
		params.put("q", "mobile_get_account_result");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new ReimbursementBalanceHandler(this));
	}

	/**
	 * The pay password is not checked before sending, so an empty field is posted as an empty
	 * paypassword.
	 */
	private void submitRepayment() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "repay");
		params.put("method", "post");
		params.put("repay_period", repayPeriod);
		params.put("repay_id", loanId);
		params.put("borrow_nid", borrowNid);
		params.put("user_id", UserSession.getInstance().getUserId(this));
		params.put("paypassword", payPasswordEdit.getText().toString());
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new ReimbursementSubmitHandler(this));
	}

	/**
	 * The keys are put in a different order from the other user queries, but the TreeMap sorts
	 * them, so SignedRequest receives the same order.
	 */
	private void loadUserInfo() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("module", "users");
		params.put("q", "mobile_get_user_result");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		params.put("method", "get");
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new ReimbursementPayPasswordCheckHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadUserInfo();
		setContentView(R.layout.activity_reimbursement);
		// The extras are read before loadAccount and loadRepayView run, because loadRepayView
		// sends borrowNid and loanId.
		Intent intent = getIntent();
		borrowNid = intent.getStringExtra("borrow_nid");
		loanId = intent.getStringExtra("id");
		loadAccount();
		loadRepayView();
		// Runs last, after all three requests have been sent.
		bindViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reimbursementActivity_back_iv:
				finish();
				break;
			case R.id.updateBankCardAuthenticationActivity_btn_submit:
				// The repayment is posted straight away, with no confirmation step.
				submitRepayment();
				break;
			default:
				break;
		}
	}
}
