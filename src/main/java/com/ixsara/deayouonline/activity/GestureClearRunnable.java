/*
 * Clears the drawn pattern on CreateGesturePasswordActivity's lock view; the listener removes it
 * as a pending callback.
 */
package com.ixsara.deayouonline.activity;

class GestureClearRunnable implements Runnable {
	final CreateGesturePasswordActivity activity;

	GestureClearRunnable(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}
}
