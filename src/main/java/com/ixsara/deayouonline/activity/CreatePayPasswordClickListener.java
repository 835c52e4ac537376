/*
 * Dialog button listener that opens PayPasswordEditActivity and then finishes the activity held by
 * the given LiuInvestmentPayPasswordHandler.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CreatePayPasswordClickListener implements DialogInterface.OnClickListener {
	final LiuInvestmentPayPasswordHandler handler;
	
	CreatePayPasswordClickListener(LiuInvestmentPayPasswordHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.startActivity(new Intent(handler.activity, PayPasswordEditActivity.class));
		// Finishing after startActivity removes the current screen, so Back from the edit screen
		// does not return to it.
		handler.activity.finish();
	}

}
