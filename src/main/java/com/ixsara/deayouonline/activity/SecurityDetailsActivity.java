/*
 * Security settings hub that sends each tap to a screen chosen by the state at that moment. The
 * email, phone and real-name statuses come as intent ints and default to 0. The gesture row checks
 * LockPatternStore instead. Email and phone treat 1 as done, while real-name status has three
 * branches: 1, 0, and anything else.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.ningchuangcaifu.R;

public class SecurityDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * A missing extra reads as 0. For real name, 0 is its own branch and not "not started": a
	 * value of 2 or -1 falls through to the authentication screen.
	 */
	private int emailStatus, phoneStatus, realnameStatus;
	private LockPatternStore gestureManager;

	private void setClickListeners() {
		findViewById(R.id.security_details_gestures_password).setOnClickListener(this);
		findViewById(R.id.security_details_phone_binding).setOnClickListener(this);
		findViewById(R.id.security_details_email_activation).setOnClickListener(this);
		findViewById(R.id.security_details_real_name).setOnClickListener(this);
		findViewById(R.id.security_details_trade_password).setOnClickListener(this);
		findViewById(R.id.security_details_back).setOnClickListener(this);
		findViewById(R.id.security_details_trade_bank_card).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.security_details_back:
				finish();
				break;
			case R.id.security_details_gestures_password:
				// The pattern check runs on every tap, so it follows the current contents of the
				// store.
				if (gestureManager.isPatternSet()) {
					startActivity(new Intent(this, StartGesturePasswordActivity.class));
				} else {
					startActivity(new Intent(this, GuideGesturePasswordActivity.class));
				}
				break;
			case R.id.security_details_phone_binding:
				Intent intent1;
				// 1 opens the binding-complete screen; any other value, including the default 0,
				// opens the binding screen.
				if (phoneStatus == 1) {
					intent1 = new Intent(this, MobilePhoneBindingCompleteActivity.class);
				} else {
					intent1 = new Intent(this, MobilePhoneBindingActivity.class);
				}
				startActivity(intent1);
				break;
			case R.id.security_details_email_activation:
				Intent intent2;
				if (emailStatus == 1) {
					intent2 = new Intent(this, EmailActivationCompleteActivity.class);
				} else {
					intent2 = new Intent(this, EmailActivationActivity.class);
				}
				startActivity(intent2);
				break;
			case R.id.security_details_real_name:
				// intent2 is declared in an earlier case; all cases share the switch's scope, so
				// it can be assigned here. Statuses 1 and 0 both open RealnameCompleteActivity
				// with the status passed as an extra.
				intent2 = new Intent(this, RealnameCompleteActivity.class);
				if (realnameStatus == 1) {
					intent2.putExtra("realname_status", 1);
					startActivity(intent2);
				} else if (realnameStatus == 0) {
					intent2.putExtra("realname_status", 0);
					startActivity(intent2);
				} else {
					startActivity(new Intent(this, RealnameAuthenticationActivity.class));
				}
				break;
			case R.id.security_details_trade_password:
				intent1 = new Intent(this, PayPasswordEditActivity.class);
				startActivity(intent1);
				break;
			case R.id.security_details_trade_bank_card:
				// The bank-card screen opens only when the real-name status is 1. At 0 the user
				// sees the real-name completion screen with status 0, and any other value starts
				// real-name authentication.
				if (realnameStatus == 1) {
					intent1 = new Intent(this, BankCardAuthenticationActivity.class);
					startActivity(intent1);
				} else if (realnameStatus == 0) {
					intent1 = new Intent(this, RealnameCompleteActivity.class);
					intent1.putExtra("realname_status", 0);
					startActivity(intent1);
				} else {
					intent1 = new Intent(this, RealnameAuthenticationActivity.class);
					startActivity(intent1);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any click can reach the gesture-password check in onClick.
		gestureManager = new LockPatternStore(this);
		setContentView(R.layout.activity_security_details);
		Intent intent = getIntent();
		emailStatus = intent.getIntExtra("email_status", 0);
		phoneStatus = intent.getIntExtra("phone_status", 0);
		realnameStatus = intent.getIntExtra("realname_status", 0);
		setClickListeners();
	}
}
