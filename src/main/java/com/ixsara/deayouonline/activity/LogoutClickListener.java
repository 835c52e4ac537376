/*
 * Logs the user out when the dialog button is clicked. It broadcasts the BaseActivity action and
 * clears UserSession and the remembered-password, username and userid preferences. It then
 * releases the gesture-pattern file and opens LoginActivity.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.util.PrefsUtil;
import com.ixsara.deayouonline.util.UserSession;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	LogoutClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendBroadcast(new Intent("com.ixsara.deayouonline.activity.BaseActivity"));
		UserSession.getInstance().clear();
		PrefsUtil.putBoolean("isrememberpassword", false, activity);
		PrefsUtil.putString("username", "", activity);
		PrefsUtil.putString("userid", "", activity);
		new LockPatternStore(activity).releaseFile();
		// MoreActivity itself is not finished here.
		activity.startActivity(new Intent(activity, LoginActivity.class));

	}
}
