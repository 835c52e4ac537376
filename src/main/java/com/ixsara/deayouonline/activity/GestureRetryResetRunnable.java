package com.ixsara.deayouonline.activity;

class GestureRetryResetRunnable implements Runnable {
	final CreateGesturePasswordActivity activity;

	GestureRetryResetRunnable(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.retryCount = 0;
	}
}
