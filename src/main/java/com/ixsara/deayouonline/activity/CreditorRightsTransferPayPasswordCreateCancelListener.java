/*
 * Negative button of the create-pay-password prompt built by
 * CreditorRightsTransferPayPasswordHandler. It reaches the transfer screen through the handler's
 * activity field.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class CreditorRightsTransferPayPasswordCreateCancelListener implements DialogInterface.OnClickListener {

	private final CreditorRightsTransferPayPasswordHandler handler;

	CreditorRightsTransferPayPasswordCreateCancelListener(CreditorRightsTransferPayPasswordHandler handler) {
		this.handler = handler;
	}

	/**
	 * Either dialog choice closes the transfer screen.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
	
}
