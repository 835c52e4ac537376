/*
 * Asks CashActivity to request the withdrawal fee when the amount field loses focus; blank input
 * is skipped, so an empty amount sends nothing.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

import com.ixsara.deayouonline.util.StringUtil;

class CashFocusListener implements View.OnFocusChangeListener {
	final CashActivity activity;

	CashFocusListener(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (!StringUtil.isBlank(activity.withdrawalAmountEdit.getText()
					.toString()))
				activity.requestFee();
		}
	}
}
