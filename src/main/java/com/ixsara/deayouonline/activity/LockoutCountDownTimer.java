/*
 * Runs the countdown during a gesture lockout. Each tick shows the seconds left in the hint text.
 * onFinish enables the pattern view again and resets the activity's error count to zero.
 */
package com.ixsara.deayouonline.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

class LockoutCountDownTimer extends CountDownTimer {
	final UnlockGestureLockoutRunnable runnable;

	LockoutCountDownTimer(UnlockGestureLockoutRunnable runnable,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.runnable = runnable;
	}

	@Override
	public void onFinish() {
		runnable.activity.lockPatternView.setEnabled(true);
		runnable.activity.errorCount = 0;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds minus one: 30001 ms left gives 30 - 1 = 29, and at 1999 ms or less the
		// result is 0, which brings back the white prompt.
		int seconds = (int) (millisUntilFinished / 1000) - 1;
		if (seconds > 0) {
			runnable.activity.hintText.setText(seconds + " 秒后重试");
		} else {
			runnable.activity.hintText.setText("请绘制手势密码");
			runnable.activity.hintText.setTextColor(Color.WHITE);
		}
	}
}
