/*
 * Negative-button handler for the missing-pay-password prompt in the phone-change flow. It reaches
 * the screen through the handler's activity field.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class UpDataMobilePhonePayPasswordCancelListener implements DialogInterface.OnClickListener {
	final UpDataMobilePhonePayPasswordHandler handler;

	UpDataMobilePhonePayPasswordCancelListener(UpDataMobilePhonePayPasswordHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Declining to set a pay password closes the phone-change screen entirely.
		handler.activity.finish();
	}
}
