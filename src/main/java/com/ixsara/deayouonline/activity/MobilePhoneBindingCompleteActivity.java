/*
 * Shown once a number is bound. It requests the user's record (module dyp2p, q get_users) for the
 * session user, and PhoneBindCompleteHandler handles the reply. The OK button opens
 * UpDataMobilePhoneActivity with the phone field as the "phone" extra, then closes this screen.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class MobilePhoneBindingCompleteActivity extends BaseActivity implements View.OnClickListener{

	TextView successText;
	LoadingDialog loader;
	/**
	 * Passed on as the "phone" extra. Nothing in this class assigns it, so it stays null unless it
	 * is set from outside, for example by the reply handler that receives this activity.
	 */
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request is sent before the layout exists and before successText is looked up.
		loadUserInfo();
		setContentView(R.layout.activity_mobile_phone_binding_complete);
		initViews();
	}
	private void initViews() {
		findViewById(R.id.mobilephonebindingbomplete_back_iv).setOnClickListener(this);
		findViewById(R.id.mobilephonebindingbomplete_btn_ok).setOnClickListener(this);
		successText = (TextView)findViewById(R.id.mobilephonebindingbomplete_success_tv);
	}
	
	private void loadUserInfo(){
		final TreeMap params = new TreeMap();
        params.put("module", "dyp2p");
        params.put("q", "get_users");
        params.put("method", "get");
        params.put("user_id",UserSession.getInstance().getUserId(this));
        HttpClient.send(SignedRequest.buildRequestUrl(params), new PhoneBindCompleteHandler(this));
    }
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.mobilephonebindingbomplete_back_iv:
			finish();
			break;
		case R.id.mobilephonebindingbomplete_btn_ok:
			Intent intent = new Intent(MobilePhoneBindingCompleteActivity.this, UpDataMobilePhoneActivity.class);
			intent.putExtra("phone", phone);
			startActivity(intent);
			// Finishing after the new activity starts means back from the update screen does not
			// return here.
			finish();
			break;

		default:
			break;
		}
		
	}
}
