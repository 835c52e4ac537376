/*
 * Runnable that clears the drawn pattern from the activity's lock pattern view whenever it runs.
 */
package com.ixsara.deayouonline.activity;

class UnlockGestureResetRunnable implements Runnable {
	final UnlockGesturePasswordActivity activity;

	UnlockGestureResetRunnable(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}
}
