/*
 * Positive-button handler for the missing-pay-password prompt in the phone-change flow. It opens
 * PayPasswordEditActivity using the handler's activity as context, then finishes that activity.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

class UpDataMobilePhonePayPasswordOkListener implements DialogInterface.OnClickListener {
	final UpDataMobilePhonePayPasswordHandler handler;

	UpDataMobilePhonePayPasswordOkListener(UpDataMobilePhonePayPasswordHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This screen finishes after the editor opens, so returning from the editor does not land
		// here.
		handler.activity.startActivity(new Intent(handler.activity,PayPasswordEditActivity.class));
		handler.activity.finish();
	}
}
