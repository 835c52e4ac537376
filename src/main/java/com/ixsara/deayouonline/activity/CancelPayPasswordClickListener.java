/*
 * Dialog button listener that leaves the pay-password flow by finishing the activity held by the
 * given LiuInvestmentPayPasswordHandler.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class CancelPayPasswordClickListener implements DialogInterface.OnClickListener {
	final LiuInvestmentPayPasswordHandler handler;
	
	CancelPayPasswordClickListener(LiuInvestmentPayPasswordHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
}
