/*
 * Reacts to patterns drawn on the unlock screen. A correct pattern clears
 * MyApplication.gestureCheckPending. It then opens the create-gesture screen when modifyPassword
 * is "modifypassword", or truncates the lock file and opens the guide screen when delPassword is
 * "delpassword". After that it starts MainActivity on first start and finishes. A wrong pattern
 * marks the view, counts the error, updates the red shaking hint while attempts remain
 * non-negative, and schedules either a view reset or the lockout.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.graphics.Color;

import com.ixsara.deayouonline.util.MyApplication;
import com.ixsara.deayouonline.util.PrefsUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.GestureLockListener;
import com.ixsara.deayouonline.view.GestureLockStatus;

import java.util.List;

class UnlockGestureListener implements GestureLockListener {
	final UnlockGesturePasswordActivity activity;

	UnlockGestureListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	private void clearState() {
	}

	@Override
	public void onPatternStart() {
		// Cancelling the pending reset keeps a reset scheduled after a wrong attempt from wiping
		// the pattern the user has just begun to draw.
		activity.lockPatternView.removeCallbacks(activity.resetInputRunnable);
		clearState();
	}

	@Override
	public void onPatternDetected(List pattern) {
		if (pattern != null) {
			if (activity.gestureHelper.checkPattern(pattern)) {
				activity.lockPatternView.setStatus(GestureLockStatus.Correct);
				MyApplication.gestureCheckPending=false;
				// modifyPassword is checked first, so whenever it is non-null delPassword is never
				// looked at, even if modifyPassword holds another value.
				if (activity.modifyPassword != null) {
					if (activity.modifyPassword.equals("modifypassword")) {
						activity.startActivity(new Intent(activity,
								CreateGesturePasswordActivity.class));
					}
				} else if (activity.delPassword != null) {
					if (activity.delPassword.equals("delpassword")) {
						activity.gestureHelper.truncateLockFile();
						activity.showToast("手势密码删除成功！");
						activity.startActivity(new Intent(activity,
								GuideGesturePasswordActivity.class));
					}
				}
				// This check runs after the modify or delete branch, so on first start two screens
				// can be started before the activity finishes.
				if (activity.isFirstStart) {
					activity.startActivity(new Intent(activity,
							MainActivity.class)); // 启动主Activity
				}
				activity.finish(); // 关闭自己
			} else {
				activity.lockPatternView.setStatus(GestureLockStatus.Wrong);
				activity.errorCount++;
				// Attempts left is 5 minus errors, e.g. the third error leaves 2. At 0 the lock
				// time in epoch seconds, the lock flag and the locked user's id go into prefs.
				int attemptsLeft = 5 - activity.errorCount;
				if (attemptsLeft >= 0) {
					if (attemptsLeft == 0) {
						// 5次全部错误，记录锁定状态
						activity.showToast("您已5次输错密码，请30秒后再试");
						PrefsUtil.putLong("gesturertime",
								System.currentTimeMillis() / 1000, activity);
						PrefsUtil.putBoolean("gesturer", true, activity);
						PrefsUtil.putString("gestureruserid", UserSession.getInstance()
								.getUserId(activity), activity);
					}
					activity.hintText.setText("密码错误，还可以再输入" + attemptsLeft + "次");
					activity.hintText.setTextColor(Color.RED);
					activity.hintText.startAnimation(activity.shakeAnimation);
				}
				// From the fifth error on, the 30 s lockout is posted on the handler; before that
				// the view is cleared after 2 s.
				if (activity.errorCount >= 5) {
					activity.handler.postDelayed(new UnlockGestureLockoutRunnable(activity),
							2000);
				} else {
					activity.lockPatternView.postDelayed(
							activity.resetInputRunnable, 2000);
				}
			}

		}
	}

	@Override
	public void onPatternCleared() {
		activity.lockPatternView.removeCallbacks(activity.resetInputRunnable);
	}

	@Override
	public void onPatternCellAdded(List pattern) {
	}
}
