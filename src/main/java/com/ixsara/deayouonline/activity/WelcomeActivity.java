/*
 * Splash screen that shows the welcome layout and creates a LockPatternStore. It runs
 * WelcomeDelayTask on a new background thread, so onCreate returns right away.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.ningchuangcaifu.R;

public class WelcomeActivity extends Activity {
	private LockPatternStore lockPatternStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

		lockPatternStore = new LockPatternStore(this);

		new Thread(new WelcomeDelayTask(this)).start();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// return true if you handled this event
		return (keyCode == KeyEvent.KEYCODE_BACK) ? true : super.onKeyUp(keyCode, event);
	}
}
