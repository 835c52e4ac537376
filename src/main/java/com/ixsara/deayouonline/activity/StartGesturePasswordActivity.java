/*
 * Entry screen for an existing gesture password, with a back button and a modify button. The
 * modify button opens UnlockGesturePasswordActivity with a "modifypassword" extra and then closes
 * this screen.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsara.ningchuangcaifu.R;

public class StartGesturePasswordActivity extends BaseActivity implements View.OnClickListener {

	private void initViews() {
		findViewById(R.id.startGesturePwd_actionbar_back).setOnClickListener(this);
		findViewById(R.id.startGesturePwd_btn_modify).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_gesture_password);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.startGesturePwd_actionbar_back:
				finish();
				break;
			case R.id.startGesturePwd_btn_modify:
				Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
				// The extra uses the same string, "modifypassword", as both key and value.
				intent.putExtra("modifypassword", "modifypassword");
				startActivity(intent);
				// finish takes this screen off the back stack, so pressing back on the unlock
				// screen does not return here.
				finish();
				break;
			default:
				break;
		}
	}
}
