/*
 * Binds a phone number as one escrow registration step in two stages: request a verification code
 * for the number, then submit the number with the received code. Both requests are signed
 * parameter maps sent through HttpClient. PhoneVerifyResponseHandler handles the first, and
 * PhoneBindResponseHandler, which also receives the number, handles the second. Submit starts
 * disabled, and each input field gets its own PhoneTextWatcher holding this activity.
 */
package com.ixsara.deayouonline.huifu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.BaseActivity;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class HuifuPhoneAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	Button submitButton, okButton;
	TextView successText;
	LinearLayout editingLayout, successLayout;
	LoadingDialog progressDialog;
	private ImageView backImage;
	private Button sendCodeButton;
	private EditText phoneEdit,codeEdit;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huifu_phone_authentication);
		initViews();
	}

	private void requestCode(String phoneNum) {
		// Only the length is checked, so the number must be exactly 11 characters whether or not
		// they are digits; a 10-character entry gets the wrong-number toast.
		if (phoneNum.length() == 11) {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("module", "phone");
			params.put("q", "approve_code");
			params.put("method", "post");
			params.put("type", "add");
			params.put("phone", phoneNum);
			params.put("user_id", UserSession.getInstance().getUserId(HuifuPhoneAuthenticationActivity.this));
			HttpClient.send(SignedRequest.buildRequestUrl(params), new PhoneVerifyResponseHandler(this));
		}else {
			ToastUtil.showShort(R.string.phonebinding_phonenum_wrong);
		}
	}

	private void submitBinding(String phoneNum,String randomCode){
		// Checks run in order and stop at the first failure: the phone must be 11 characters and
		// the code exactly 6. A valid number with a 5-character code therefore shows only the code
		// error.
		if (StringUtil.isBlank(phoneNum) || phoneNum.length() != 11) {
			ToastUtil.showShort(R.string.phonebinding_phonenum_wrong);
		}else if (StringUtil.isBlank(randomCode) || randomCode.length() != 6) {
			ToastUtil.showShort(R.string.phonebinding_vcode_wrong);
		}else {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("module", "phone");
			params.put("q", "approve_send");
			params.put("method", "post");
			params.put("type", "add");
			params.put("phone", phoneNum);
			params.put("code", randomCode);
			params.put("user_id", UserSession.getInstance().getUserId(HuifuPhoneAuthenticationActivity.this));
			HttpClient.send(SignedRequest.buildRequestUrl(params), new PhoneBindResponseHandler(this,phoneNum));
		}
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phonebinding_et_phonenum);
		codeEdit = (EditText) findViewById(R.id.phonebinding_et_verificationCode);
		successText = (TextView) findViewById(R.id.phonebinding_success_tv);
		sendCodeButton = (Button) findViewById(R.id.phonebinding_btn_sendverificationcode);
		submitButton = (Button) findViewById(R.id.phonebinding_btn_submit);
		okButton = (Button) findViewById(R.id.phonebinding_btn_ok);
		// Disabled until a watcher enables it; nothing else in this class turns it back on.
		submitButton.setEnabled(false);
		editingLayout = (LinearLayout) findViewById(R.id.phonebinding_Editing_ll);
		successLayout = (LinearLayout) findViewById(R.id.phonebinding_success_ll);
		backImage = (ImageView) findViewById(R.id.phonebinding_back_iv);

		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		backImage.setOnClickListener(this);

		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		codeEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}

	/**
	 * Only checks that both fields are non-empty, which is looser than submitBinding: a
	 * 3-character phone and a 1-character code pass here but are rejected on submit.
	 */
	public boolean isInputValid() {
		return phoneEdit.length() > 0 && codeEdit.length() > 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phonebinding_back_iv:
			finish();
			break;
		case R.id.phonebinding_btn_sendverificationcode:
			// Validated here and again inside requestCode with the same 11-character rule, but
			// this path shows a literal message rather than the string resource.
			if (StringUtil.isBlank(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 11 ) {
				ToastUtil.showShort("手机号码不正确");
			}else {
				requestCode(phoneEdit.getText().toString());
			}
			break;
		case R.id.phonebinding_btn_submit:
			submitBinding(phoneEdit.getText().toString(),codeEdit.getText().toString());
			break;
		case R.id.phonebinding_btn_ok:
			finish();
			break;
		default:
			break;
		}
	}
}
