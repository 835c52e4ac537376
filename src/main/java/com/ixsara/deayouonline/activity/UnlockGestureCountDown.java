/*
 * Runs the countdown on the gesture unlock screen. While seconds remain, each tick writes them in
 * red into the hint and posts the activity's hideHintRunnable two seconds later. A tick with none
 * left restores the white prompt, re-enables the pattern view, and writes the gesturertime and
 * gesturer preferences. onFinish also re-enables the view and stores startTime.
 */
package com.ixsara.deayouonline.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.ixsara.deayouonline.util.PrefsUtil;

/**
 * The timer after 5 input mistakes
 */
class UnlockGestureCountDown extends CountDownTimer {
	private int remainingSeconds;
	final UnlockGesturePasswordActivity activity;

	UnlockGestureCountDown(UnlockGesturePasswordActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		remainingSeconds = 0;
		activity.lockPatternView.setEnabled(true);
		PrefsUtil.putLong("gesturertime", activity.startTime, activity);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds minus one: 5000 ms left gives 4, and at 1999 ms or less the value is 0, so
		// the else branch runs.
		remainingSeconds = (int) (millisUntilFinished / 1000) - 1;
		if (remainingSeconds > 0) {
			activity.hintText.setTextColor(Color.RED);
			activity.hintText.setText(remainingSeconds + " 秒后重试");
			activity.handler.postDelayed(activity.hideHintRunnable, 2000);
		} else {
			PrefsUtil.putLong("gesturertime", activity.startTime, activity);
			activity.hintText.setText("请绘制手势密码");
			activity.hintText.setTextColor(Color.WHITE);
			activity.lockPatternView.setEnabled(true);
			PrefsUtil.putLong("gesturertime", activity.startTime * 10, activity);
			PrefsUtil.putBoolean("gesturer", false, activity);
		}
	}
}
