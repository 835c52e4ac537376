/*
 * Shows the signed-in user's account figures on a pull-to-refresh screen and links to top-up,
 * money records and withdrawal. onCreate binds the views and then sends the first account request,
 * and each pull gesture sends the same request again through onRefresh. Every request follows one
 * pattern: build a TreeMap with module, q, method and user_id, turn it into a URL with
 * SignedRequest, and pass it to HttpClient.send with a handler object built around this activity.
 * Withdrawal does not open a screen; it starts a user-info request.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.OnPullRefreshListener;
import com.ixsara.deayouonline.view.PullToRefreshView;
import com.ixsara.ningchuangcaifu.R;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

public class RealtimeFinancialActivity extends BaseActivity implements View.OnClickListener, OnPullRefreshListener {
	/**
	 * The pattern always gives two decimals, at least one integer digit and no grouping: 1234.5
	 * becomes "1234.50" and 0.456 becomes "0.46".
	 */
	DecimalFormat amountFormat;
	LoadingDialog loadingDialog;
	TextView totalAmountText, netIncomeText, amountAvailableText, amountFrozenText, receivedInterestText,
			collectingInterestText, toBeCollectedText;
	private TextView withdrawalText;
	PullToRefreshView pullRefreshView;

	// Appends the yuan unit and styles that last character with size 35
	SpannableString buildYuanText(String amount) {
		// For "100.00" the result is "100.00元" of length 7, so the sized span runs from index 6 to
		// 7 and covers only the unit character.
		String result = amount + "元";
		return StringUtil.createSizedText(result, result.length() - 1, result.length(), 35);
	}

	/**
	 * The single entry point shared by onCreate and onRefresh, so the first load and every refresh
	 * send the same query.
	 */
	private void loadAccountData() {
		requestAccountInfo();
	}

	private void requestAccountInfo() {
		// A TreeMap iterates its keys in sorted order, so SignedRequest receives the parameters in
		// the same order whatever order they are put in.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("module", "account");
		params.put("q", "mobile_get_account_result");
		params.put("method", "get");
		// The user id is read from UserSession on each call, so each request uses whichever user
		// is current at that moment.
		params.put("user_id", UserSession.getInstance().getUserId(this));
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new RealtimeFinancialHandler(this));
	}

	private void bindViews() {
		netIncomeText = (TextView) findViewById(R.id.realtimefinancial_net_income_tv);
		amountAvailableText = (TextView) findViewById(R.id.realtimefinancial_amount_available_tv);
		amountFrozenText = (TextView) findViewById(R.id.realtimefinancial_amount_frozen_tv);
		totalAmountText = (TextView) findViewById(R.id.realtimefinancial_total_amount_account_tv);
		toBeCollectedText = (TextView) findViewById(R.id.realtimefinancial_to_be_collected_tv);
		receivedInterestText = (TextView) findViewById(R.id.realtimefinancial_received_interest_tv);
		collectingInterestText = (TextView) findViewById(R.id.realtimefinancial_collecting_interes_tv);
		withdrawalText = (TextView) findViewById(R.id.realtimefinancial_withdrawal_tv);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.realtimefinancial_pull_refresh_view);
		// The pull gesture calls back into onRefresh, which repeats the account request.
		pullRefreshView.setOnRefreshListener(this);
		withdrawalText.setOnClickListener(this);
		findViewById(R.id.realtimefinancial_top_up_tv).setOnClickListener(this);
		findViewById(R.id.realtimefinancial_back_iv).setOnClickListener(this);
		findViewById(R.id.realtimefinancial_record_tv).setOnClickListener(this);
	}

	private void requestUserInfo() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("module", "users");
		params.put("q", "mobile_get_user_result");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new UserStatusHandler(this));
	}

	/**
	 * Sends the account/get_users_bank_one query for the current user and passes the response to a
	 * BankCardCheckHandler built around this activity.
	 */
	final void requestBankCard() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("module", "account");
		params.put("q", "get_users_bank_one");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new BankCardCheckHandler(this));
	}

	@Override
	public void onRefresh() {
		loadAccountData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtime_financial);
		// amountFormat and the view fields are both assigned before loadAccountData sends the
		// first request.
		amountFormat = new DecimalFormat("######0.00");
		bindViews();
		loadAccountData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.realtimefinancial_back_iv:
				finish();
				break;
			case R.id.realtimefinancial_record_tv:
				startActivity(new Intent(this, MoneyRecordActivity.class));
				break;
			case R.id.realtimefinancial_top_up_tv:
				startActivity(new Intent(this, TopUpActivity.class));
				break;
			case R.id.realtimefinancial_withdrawal_tv:
				// A withdrawal tap sends the users/mobile_get_user_result query, and
				// UserStatusHandler receives the response; no screen is opened here.
				requestUserInfo();
				break;
			default:
				break;
		}
	}

}
