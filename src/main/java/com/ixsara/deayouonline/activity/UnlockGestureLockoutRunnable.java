/*
 * Clears and disables the pattern view, then starts a 30001 ms countdown ticking every second and
 * keeps it in the activity's lockTimer.
 */
package com.ixsara.deayouonline.activity;

/**
 * Locks the pattern view after 5 wrong inputs
 */
class UnlockGestureLockoutRunnable implements Runnable {
	final UnlockGesturePasswordActivity activity;

	UnlockGestureLockoutRunnable(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
		activity.lockPatternView.setEnabled(false);
		activity.lockTimer = new LockoutCountDownTimer(this, 30001L,
				1000L).start();
	}
}
