/*
 * Forwards the list position of the chosen loan purpose from the selection dialog to
 * QuotaActivity.applyPurpose.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

/**
 * @description 选择借款用途
 */
class QuotaPurposeSelectListener implements DialogInterface.OnClickListener {

	final QuotaActivity activity;

	QuotaPurposeSelectListener(QuotaActivity activity) {
		this.activity = activity;
	}

	/**
	 * which is the tapped list index, passed on unchanged.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.applyPurpose(which);
	}

}
