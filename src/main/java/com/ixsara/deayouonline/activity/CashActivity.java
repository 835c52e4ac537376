/*
 * Withdrawal screen: it loads the user record at start, sends an SMS code on request, fetches the
 * fee for the entered amount, and posts the withdrawal. Shared state lives in the fields phone,
 * userPayPassword, realName and bankName, plus the text of four display views. inputsValid
 * requires all of these and the three typed inputs to be non-blank before submit is sent. Every
 * request is a key-sorted TreeMap signed by SignedRequest.buildRequestUrl and sent by
 * HttpClient.send to a separate handler class that holds this activity. Touches outside the amount
 * field drop its focus and hide the keyboard.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.CodeCountdown;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 提现
 */
public class CashActivity extends BaseActivity implements View.OnClickListener {

	TextView realNameView, bankNameView, poundageView, toBookValueView;
	EditText withdrawalAmountEdit;

	private Button verificationCodeButton;
	private EditText payPasswordEdit, verificationCodeEdit;
	Button submitButton;
	LoadingDialog loadingDialog;

	/**
	 * Values set from outside the views, blank until then; each one gates inputsValid, and phone
	 * also decides whether the code button sends a code or refetches the user.
	 */
	String phone, userPayPassword, realName, bankName;

	private void loadUserInfo() {
		loadUsers();
	}

	private void bindViews(){
		findViewById(R.id.cash_tv_topUp_withdrawal).setOnClickListener(this);
		findViewById(R.id.cash_back_iv).setOnClickListener(this);
		
		verificationCodeButton = (Button) findViewById(R.id.cash_verification_code_btn);
		submitButton = (Button) findViewById(R.id.cash_btn_submit);
		submitButton.setEnabled(false);
		verificationCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.cash_btn_submit).setOnClickListener(this);

		realNameView = (TextView) findViewById(R.id.cash_realname_tv);
		bankNameView = (TextView) findViewById(R.id.cash_bankname_tv);
		poundageView = (TextView) findViewById(R.id.cash_poundage_tv);
		toBookValueView = (TextView) findViewById(R.id.cash_to_book_value_tv);

		
		payPasswordEdit = (EditText) findViewById(R.id.cash_pay_password_et);
		verificationCodeEdit = (EditText) findViewById(R.id.cash_verification_code_et);
		withdrawalAmountEdit = (EditText) findViewById(R.id.cash_withdrawal_amount_et);

		// Focus changes on the amount field go to CashFocusListener, and dispatchTouchEvent clears
		// this focus, so that listener also fires when the user taps elsewhere.
		withdrawalAmountEdit.setOnFocusChangeListener(new CashFocusListener(this));
		payPasswordEdit.addTextChangedListener(new CashTextWatcher(this));
		verificationCodeEdit.addTextChangedListener(new CashTextWatcher(this));
		withdrawalAmountEdit.addTextChangedListener(new CashTextWatcher(this));
		
		// The four display views also get watchers, so text set on them from code notifies a
		// watcher just as typing does.
		realNameView.addTextChangedListener(new CashTextWatcher(this));
		bankNameView.addTextChangedListener(new CashTextWatcher(this));
		poundageView.addTextChangedListener(new CashTextWatcher(this));
		toBookValueView.addTextChangedListener(new CashTextWatcher(this));
	}

	/**
	 * Posts both the stored userPayPassword and the typed paypassword, together with the amount
	 * and the SMS code; the user id comes from UserSession.
	 */
	private void submitWithdrawal() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "account"); 
		params.put("q", "cash_new"); 
		params.put("method", "post"); 
		params.put("user_id", UserSession.getInstance().getUserId(this)); 
		params.put("userinfo_paypassword", userPayPassword); 
		params.put("paypassword", payPasswordEdit.getText().toString());
		params.put("money", withdrawalAmountEdit.getText().toString());
		params.put("ajax_phone_code", verificationCodeEdit.getText().toString());
		
		HttpClient.send(SignedRequest.buildRequestUrl(params), new CashApplyHandler(this));
	}

	/**
	 * Requests an SMS code for phone with type cash_new, the same value that submitWithdrawal
	 * sends as q.
	 */
	private void sendVerificationCode() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("method", "post");
		params.put("q", "send_code");
		params.put("module", "phone");
		params.put("phone", phone);
		params.put("user_id", UserSession.getInstance().getUserId(this));
		params.put("type", "cash_new");

		HttpClient.send(SignedRequest.buildRequestUrl(params), new CashResultHandler(this));
 	}

	private void loadUsers() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "dyp2p");
		params.put("q", "get_users");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(params), new CashUserInfoHandler(this));
	}

	/**
	 * 获取银行卡信息
	 */
	final void loadBankInfo(){
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "account");
		params.put("q", "get_users_bank_one");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(params), new CashBankHandler(this));
	}

	/**
	 * Reads the amount when called, so the fee is for whatever the field holds at that moment; an
	 * empty field is sent as an empty account.
	 */
	final void requestFee(){
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "account");
		params.put("q", "get_fee_value");
		params.put("method", "post");
		params.put("type", "cash");
		params.put("account", withdrawalAmountEdit.getText().toString());
		params.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(params), new CashFeeHandler(this));
	}

	final boolean inputsValid() {
		// Eleven checks: four stored values, three typed inputs and four display texts; a single
		// blank value makes the whole result false.
		return !StringUtil.isBlank(phone) && //
				!StringUtil.isBlank(userPayPassword) && //
				!StringUtil.isBlank(realName) && //
				!StringUtil.isBlank(bankName) && //
				!StringUtil.isBlank(payPasswordEdit.getText().toString()) && //
				!StringUtil.isBlank(verificationCodeEdit.getText().toString()) && //
				!StringUtil.isBlank(withdrawalAmountEdit.getText().toString()) && //
				!StringUtil.isBlank(realNameView.getText().toString()) && //
				!StringUtil.isBlank(bankNameView.getText().toString()) && //
				!StringUtil.isBlank(poundageView.getText().toString()) && //
				!StringUtil.isBlank(toBookValueView.getText().toString());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The bounds use the view's left, right, top and bottom with strict comparisons, so a
			// touch exactly on an edge counts as outside; touches inside leave focus alone.
			if (ev.getX() > withdrawalAmountEdit.getLeft()//
					&& ev.getX() < withdrawalAmountEdit.getRight()//
					&& ev.getY() > withdrawalAmountEdit.getTop()//
					&& ev.getY() < withdrawalAmountEdit.getBottom()) {
			} else {
				withdrawalAmountEdit.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(withdrawalAmountEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// The event is always passed on, so this only adds focus clearing and never consumes the
		// touch.
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cash_back_iv:
			this.finish();
			break;
		case R.id.cash_tv_topUp_withdrawal:
			Intent intent = new Intent(this, TopUp_WithdrawalActivity.class);
			intent.putExtra("cash", true);
			startActivity(intent);
			break;
		case R.id.cash_verification_code_btn: //获取验证码
			// A blank phone means it has not been set yet, so the tap refetches the user instead
			// of starting the countdown, and the user must tap again afterwards.
			if(!StringUtil.isBlank(phone)){
				CodeCountdown countdown = new CodeCountdown();
				countdown.bind(this, verificationCodeButton);
				countdown.start();
				sendVerificationCode();
			} else {
				loadUsers();
			}
			break;
		case R.id.cash_btn_submit:
			if(inputsValid()){
				submitWithdrawal();
			} else {
				ToastUtil.showShort("输入有误");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);
		
		// bindViews runs first so the views exist before any response to loadUserInfo can arrive.
		bindViews();
		loadUserInfo();
	}
	
}
