/*
 * Introduces the gesture password. A LockPatternStore is created for this activity, the exit view
 * closes the screen, and the start button is handled by GuideGestureStartClickListener, which gets
 * this activity.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;

import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.ningchuangcaifu.R;

/**
 * 引导手势密码设置页面
 * 
 * 
 */
public class GuideGesturePasswordActivity extends BaseActivity implements View.OnClickListener {
	LockPatternStore gestureHelper;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesturepwd_guide_exit:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidegesture_password);
		gestureHelper = new LockPatternStore(this);
		findViewById(R.id.gesturepwd_guide_exit).setOnClickListener(this);
		// The listener is attached after gestureHelper is created, so gestureHelper already exists
		// when any click arrives.
		findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(new GuideGestureStartClickListener(this));
	}

}
