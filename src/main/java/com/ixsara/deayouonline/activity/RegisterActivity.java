/*
 * Registration form with two modes chosen from a dialog: phone, which needs an SMS code, or email.
 * registerType holds the mode, and switchRegisterType shows or hides the phone, code and email
 * rows to match it. The register button starts disabled and its checks run in a fixed order:
 * canSubmit requires non-empty fields and a ticked agreement box, the two passwords must match
 * exactly, and only then does register build a signed users/reg_all request. The code button sends
 * a phone/send_code request only for an input exactly 11 characters long.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.Map;
import java.util.TreeMap;

public class RegisterActivity extends Activity implements View.OnClickListener {

	EditText userNameEdit, loginPasswordEdit;
	private EditText phoneEdit, mailEdit, refereesEdit;
	private EditText confirmPasswordEdit;
	private EditText verificationCodeEdit;
	Button sendCodeBtn, registerBtn;
	LoadingDialog loadingDialog;
	private TextView registerTypeText, phoneRegisterLine, emailRegisterLine, sendCodeLine, agreementText;
	private LinearLayout registerTypeLayout, phoneRegisterLayout, emailRegisterLayout, sendCodeLayout;
	private ImageView backImage;
	private CheckBox agreeCheck;
	/**
	 * 0 means phone registration and any other value means email; it defaults to 0, so a new form
	 * sends phone-mode parameters.
	 */
	int registerType = 0;

	/**
	 * Posts the phone number with type "reg" to the phone/send_code endpoint; RegisterCodeHandler
	 * receives the response.
	 */
	private void sendVerificationCode(String phone) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("method", "post");
		params.put("q", "send_code");
		params.put("module", "phone");
		params.put("phone", phone);
		params.put("type", "reg");
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new RegisterCodeHandler(this));
	}

	private void register(String userName, String loginPassword, String account, String msgCode) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("method", "post");
		params.put("q", "reg_all");
		params.put("module", "users");
		if (refereesEdit.getText().toString() != null) {
			params.put("invite_username", refereesEdit.getText().toString());
		}
		if (registerType == 0) {
			params.put("reg_type", "phone");
			params.put("phone", account);
		} else {
			params.put("reg_type", "email");
			params.put("email", account);
		}
		params.put("username", userName);
		params.put("password", loginPassword);
		// onClick passes null as the code in email mode, so email registrations never carry
		// phone_code.
		if (msgCode != null) {
			params.put("phone_code", msgCode);
		}
		String url = SignedRequest.buildRequestUrl(params);
		HttpClient.send(url, new RegisterSuccessHandler(this));
	}

	/**
	 * Every input gets a HintTextWatcher with its hint text, except the referee field, which gets
	 * a SizeTextWatcher.
	 */
	private void bindViews() {
		registerTypeText = (TextView) findViewById(R.id.register_tv_registerType);
		phoneRegisterLine = (TextView) findViewById(R.id.registeractivity_phoneregister_tv_line);
		emailRegisterLine = (TextView) findViewById(R.id.registeractivity_emailregister_tv_line);
		sendCodeLine = (TextView) findViewById(R.id.egister_sendverificationcode_tv_line);
		agreementText = (TextView) findViewById(R.id.registeractivity_agreement_tv);
		phoneEdit = (EditText) findViewById(R.id.register_et_phonenum);
		mailEdit = (EditText) findViewById(R.id.register_et_mail);
		refereesEdit = (EditText) findViewById(R.id.register_et_referees);
		userNameEdit = (EditText) findViewById(R.id.register_et_userName);
		loginPasswordEdit = (EditText) findViewById(R.id.register_et_loginPassword);
		confirmPasswordEdit = (EditText) findViewById(R.id.register_et_confirmPassword);
		verificationCodeEdit = (EditText) findViewById(R.id.register_et_verificationCode);
		sendCodeBtn = (Button) findViewById(R.id.register_btn_sendverificationcode);
		registerBtn = (Button) findViewById(R.id.register_btn_register);
		backImage = (ImageView) findViewById(R.id.register_back_iv);
		agreeCheck = (CheckBox) findViewById(R.id.register_check_agree);
		registerTypeLayout = (LinearLayout) findViewById(R.id.register_ll_registerType);
		phoneRegisterLayout = (LinearLayout) findViewById(R.id.registeractivity_phoneregister_ll);
		emailRegisterLayout = (LinearLayout) findViewById(R.id.registeractivity_emailregister_ll);
		sendCodeLayout = (LinearLayout) findViewById(R.id.egister_sendverificationcode_ll);
		mailEdit.addTextChangedListener(new HintTextWatcher(this, mailEdit, "请输入正确的邮箱"));
		phoneEdit.addTextChangedListener(new HintTextWatcher(this, phoneEdit, "请输入13位正确的手机号"));
		userNameEdit.addTextChangedListener(new HintTextWatcher(this, userNameEdit, "4-16位字符,可包含中文,英文,数字"));
		loginPasswordEdit.addTextChangedListener(new HintTextWatcher(this, loginPasswordEdit, "6-15位英文、数字或字符组合"));
		confirmPasswordEdit.addTextChangedListener(new HintTextWatcher(this, confirmPasswordEdit, "与登录密码一致"));
		verificationCodeEdit.addTextChangedListener(new HintTextWatcher(this, verificationCodeEdit, "请输入6位验证码"));
		refereesEdit.addTextChangedListener(new SizeTextWatcher(this, refereesEdit, "如无推荐人,可不填写"));
		agreementText.setOnClickListener(this);
		sendCodeBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		backImage.setOnClickListener(this);
		registerTypeLayout.setOnClickListener(this);
		// Nothing in this class re-enables the button, so it depends on the listeners attached
		// here.
		registerBtn.setEnabled(false);
		agreeCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
	}

	/**
	 * The items are listed with phone first and email second, the same order as registerType
	 * values 0 and 1.
	 */
	private void showRegisterTypeDialog() {
		String[] items = new String[] { getResources().getString(R.string.registeractivity_phone_registered),
				getResources().getString(R.string.registeractivity_email_registered) };
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.registeractivity_registration_type))
				.setItems(items, new RegisterDialogClickListener(this)).show();
	}

	/**
	 * Phone mode shows the phone row, the code row and their divider lines and hides the email row
	 * and its line; email mode does the reverse. The label is updated as well, so this must run
	 * again after every change to registerType.
	 */
	protected void switchRegisterType() {
		if (registerType == 0) {
			phoneRegisterLayout.setVisibility(View.VISIBLE);
			sendCodeLayout.setVisibility(View.VISIBLE);
			emailRegisterLayout.setVisibility(View.GONE);
			phoneRegisterLine.setVisibility(View.VISIBLE);
			emailRegisterLine.setVisibility(View.GONE);
			sendCodeLine.setVisibility(View.VISIBLE);
			registerTypeText.setText(R.string.registeractivity_phone_registered);
		} else {
			phoneRegisterLayout.setVisibility(View.GONE);
			sendCodeLayout.setVisibility(View.GONE);
			emailRegisterLayout.setVisibility(View.VISIBLE);
			phoneRegisterLine.setVisibility(View.GONE);
			emailRegisterLine.setVisibility(View.VISIBLE);
			sendCodeLine.setVisibility(View.GONE);
			registerTypeText.setText(R.string.registeractivity_email_registered);
		}
	}

	/**
	 * Checks only that the fields are non-empty and the box is ticked, not their format or length.
	 * Email mode swaps the phone field for the mail field and skips the code, so a fully filled
	 * email form with the box unticked still returns false.
	 */
	public boolean canSubmit() {
		if (registerType == 0) {
			return phoneEdit.length() > 0 && userNameEdit.length() > 0 && loginPasswordEdit.length() > 0
					&& confirmPasswordEdit.length() > 0 && verificationCodeEdit.length() > 0 && agreeCheck.isChecked();
		} else
			return mailEdit.length() > 0 && userNameEdit.length() > 0 && loginPasswordEdit.length() > 0
					&& confirmPasswordEdit.length() > 0 && agreeCheck.isChecked();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_back_iv:
				finish();
				break;
			case R.id.register_ll_registerType:
				showRegisterTypeDialog();
				break;
			case R.id.register_btn_sendverificationcode:
				// The input must be exactly 11 characters: a 10-digit entry only shows the toast
				// and sends no request.
				if (phoneEdit.length() != 11)
					ToastUtil.showShort(R.string.registeractivity_phone_number_must_not_be_empty);
				else
					sendVerificationCode(phoneEdit.getText().toString());
				break;
			case R.id.registeractivity_agreement_tv:
				startActivity(new Intent(this, AgreeMentActivity.class));
				break;
			case R.id.register_btn_register:
				// When canSubmit fails, no message is shown and nothing is sent.
				if (canSubmit()) {
					// The two passwords are compared as exact strings; on a mismatch a toast is
					// shown and no request is made.
					if (loginPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
						if (registerType == 0)
							register(userNameEdit.getText().toString(), loginPasswordEdit.getText().toString(),
									phoneEdit.getText().toString(), verificationCodeEdit.getText().toString());
						else {
							register(userNameEdit.getText().toString(), loginPasswordEdit.getText().toString(),
									mailEdit.getText().toString(), null);
						}
					} else
						ToastUtil.showShort(R.string.registeractivity_enter_the_password_twice);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// switchRegisterType is not called here, so the rows start with the visibility set in the
		// layout.
		setContentView(R.layout.activity_register);
		bindViews();

	}

}
