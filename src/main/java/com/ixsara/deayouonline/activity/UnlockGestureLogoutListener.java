/*
 * Signs the user out from the gesture unlock screen. It clears the pending gesture check and the
 * remember-password preference, and broadcasts an intent whose action is the BaseActivity class
 * name. It then truncates and releases the gesture lock file, clears the user session, opens
 * LoginActivity and finishes.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixsara.deayouonline.util.MyApplication;
import com.ixsara.deayouonline.util.PrefsUtil;
import com.ixsara.deayouonline.util.UserSession;

/** Logs out and returns to the login screen */
class UnlockGestureLogoutListener implements DialogInterface.OnClickListener {
	final UnlockGesturePasswordActivity activity;

	UnlockGestureLogoutListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApplication.gestureCheckPending = false;
		PrefsUtil.putBoolean("isrememberpassword", false, activity);
		activity.sendBroadcast(new Intent("com.ixsara.deayouonline.activity.BaseActivity"));
		activity.gestureHelper.truncateLockFile();
		activity.gestureHelper.releaseFile();
		UserSession.getInstance().clear();
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		activity.gestureHelper.releaseFile();
		activity.startActivity(loginIntent);
		activity.finish();
	}
}
