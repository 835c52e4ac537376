/*
 * Dialog click listener for MoreActivity whose onClick does nothing, so a click leaves everything
 * to the dialog's own handling.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;
	
	CancelClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
