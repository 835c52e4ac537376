/*
 * Resets CreateGesturePasswordActivity.backPressCount to 0, which closes the two-second window in
 * which a second back press exits the app.
 */
package com.ixsara.deayouonline.activity;

class GestureBackPressResetRunnable implements Runnable {
	final CreateGesturePasswordActivity activity;

	GestureBackPressResetRunnable(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressCount = 0;
	}
}
