/*
 * Confirms that an e-mail address was bound and offers a way to change it. onCreate sends a
 * "get_users" request for the user's info, handled by EmailActivationCompleteHandler, and then
 * sets the layout and binds the views. The OK button opens UpDataEmailActivity with the email
 * field and closes this screen, and the back image closes it.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 绑定邮箱成功页面
 * 
 * 
 */
public class EmailActivationCompleteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed on as the "email" extra. It holds whatever value it has when OK is clicked.
	 */
	String email;// 邮箱

	TextView successText;
	LoadingDialog loadingDialog;

	private void initViews() {
		findViewById(R.id.emailactivationcomplete_back_iv).setOnClickListener(this);
		successText = (TextView) findViewById(R.id.emailactivationcomplete_success_tv);
		findViewById(R.id.emailactivationcomplete_btn_ok).setOnClickListener(this);
	}

	// 获取用户个人信息
	private void loadUserInfo() {
		TreeMap<String, String> params = new TreeMap<String, String>();

		params.put("module", "dyp2p");
		params.put("q", "get_users");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(params), new EmailActivationCompleteHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emailactivationcomplete_back_iv:

			finish();
			break;
		case R.id.emailactivationcomplete_btn_ok:
			Intent intent = new Intent(this, UpDataEmailActivity.class);
			// The email field is sent as it stands at the moment of the click.
			intent.putExtra("email", email);
			startActivity(intent);
			// finish runs after startActivity, so this screen is not kept under the new one.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request is sent before setContentView, so the layout's views are bound only after
		// the request has gone out.
		loadUserInfo();
		setContentView(R.layout.activity_email_activation_complete);
		initViews();
	}
}
