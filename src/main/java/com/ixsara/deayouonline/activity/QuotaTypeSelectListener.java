/*
 * Forwards a dialog choice to QuotaActivity.applyAmountType as the clicked item's index, so the
 * first entry passes 0.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

/**
 * @description 选择借款类型
 */
class QuotaTypeSelectListener implements DialogInterface.OnClickListener {

	final QuotaActivity activity;

	QuotaTypeSelectListener(QuotaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.applyAmountType(which);
	}

}
