/*
 * Routes the chooser dialog's answer. Item 0 calls launchCamera with the fragment's pendingAction,
 * and any other item calls pickFromGallery with pendingAction + 2, so 1 becomes 3.
 */
package com.ixsara.deayouonline.fragment;

import android.content.DialogInterface;

class SettingDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	final SettingFragment settingFragment;

	SettingDialogClickListener(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == 0) {
			settingFragment.launchCamera(settingFragment.pendingAction);
		} else {
			settingFragment.pickFromGallery(settingFragment.pendingAction + 2);
		}
	}
}
