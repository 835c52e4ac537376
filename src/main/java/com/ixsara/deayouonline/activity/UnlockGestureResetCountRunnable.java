/*
 * Runnable that sets the activity's exitClickCount back to zero whenever it runs.
 */
package com.ixsara.deayouonline.activity;

class UnlockGestureResetCountRunnable implements Runnable {
	final UnlockGesturePasswordActivity activity;

	UnlockGestureResetCountRunnable(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitClickCount = 0;
	}
}
