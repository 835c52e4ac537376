/*
 * Collects the user's real name and ID number and sends them as a signed add_realname_cardid
 * request, one step of escrow registration. Submit starts disabled, and each field gets a
 * RealNameTextWatcher holding this activity. onClick also checks isInputFilled before sending, so
 * a click with a blank field does nothing.
 */
package com.ixsara.deayouonline.huifu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixsara.deayouonline.activity.BaseActivity;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class HuifuRealNameActivity extends BaseActivity implements View.OnClickListener {

	Button submitButton;
	LoadingDialog progressDialog;
	private EditText nameEdit,idNumberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huifu_real_name);
		initViews();
		initData();
	}

	private void initData() {
		
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.hfrealname_et_name);
		idNumberEdit = (EditText) findViewById(R.id.hfrealname_et_idnumber);
		submitButton = (Button) findViewById(R.id.hfrealname_btn_submit);
		
		findViewById(R.id.hfrealname_back_iv).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		submitButton.setEnabled(false);

		nameEdit.addTextChangedListener(new RealNameTextWatcher(this));
		idNumberEdit.addTextChangedListener(new RealNameTextWatcher(this));
	}

	/**
	 * Both fields must be non-blank by StringUtil.isBlank; their content and format are not
	 * otherwise checked.
	 */
	final boolean isInputFilled(){
		return !StringUtil.isBlank(nameEdit.getText().toString()) && !StringUtil.isBlank(idNumberEdit.getText().toString());
	}

	private void submit() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "approve");
		params.put("q", "add_realname_cardid");
		params.put("method", "post");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		// Values are sent exactly as typed, with no trimming, and RealNameResponseHandler receives
		// the activity to act on the result.
		params.put("realname", nameEdit.getText().toString());
		params.put("card_id", idNumberEdit.getText().toString());
		HttpClient.send(SignedRequest.buildRequestUrl(params), new RealNameResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hfrealname_back_iv:
			finish();
			break;
		case R.id.hfrealname_btn_submit:
			if (isInputFilled()) {
				submit();
			}
			break;
		default:
			break;
		}
	}
}
