/*
 * Positive button of the create-pay-password prompt built by
 * CreditorRightsTransferPayPasswordHandler. It reaches the transfer screen through the handler's
 * activity field.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CreditorRightsTransferPayPasswordCreateConfirmListener implements DialogInterface.OnClickListener {

	private final CreditorRightsTransferPayPasswordHandler handler;

	CreditorRightsTransferPayPasswordCreateConfirmListener(CreditorRightsTransferPayPasswordHandler handler) {
		this.handler = handler;
	}

	/**
	 * Opens the pay password editor and closes the transfer screen, so back does not return to it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The editor is started before finish runs, so it opens while the transfer screen is being
		// removed.
		handler.activity.startActivity(new Intent(handler.activity, PayPasswordEditActivity.class));
		handler.activity.finish();
	}
	
}
