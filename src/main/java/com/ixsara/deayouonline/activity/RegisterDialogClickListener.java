/*
 * Stores the index of the chosen dialog item as the activity's register type, then has the
 * activity switch its form to match.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class RegisterDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterDialogClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.registerType = which;
		activity.switchRegisterType();
	}
}
