/*
 * Dialog click listener whose onClick takes no action, leaving any response to the dialog itself.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

/** Does nothing when clicked */
class UnlockGestureNoOpClickListener implements DialogInterface.OnClickListener {
	final UnlockGesturePasswordActivity activity;

	UnlockGestureNoOpClickListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
