/*
 * Cancel action for the pay-password prompt: closes the handler's InvestmentActivity, so the user
 * leaves the investment screen without creating a password.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class InvestmentPayPasswordCreateCancelListener implements DialogInterface.OnClickListener {

	private final InvestmentPayPasswordHandler handler;

	InvestmentPayPasswordCreateCancelListener(InvestmentPayPasswordHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
	
}
