package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsara.deayouonline.util.StringUtil;

class InvestmentAmountWatcher implements TextWatcher {

	private final InvestmentActivity activity;
	
	InvestmentAmountWatcher(InvestmentActivity activity){
		this.activity = activity;
	}

	/**
	 * Caps the amount at accountWait, so "600" against "500" becomes "500". The setText re-enters
	 * this method, which then leaves the capped value alone. Non-numeric text (such as a decimal
	 * point alone) is not capped.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (!(StringUtil.isBlank(activity.amountInput.getText().toString()))) {
			try {
				if (Float.valueOf(activity.amountInput.getText().toString()) > Float.valueOf(activity.accountWait)) {
					activity.amountInput.setText(activity.accountWait);
				}
			} catch (NumberFormatException e) {
				// 不是数字：不限额
			}
		}
		// Income is recalculated on every change, blank input included.
		activity.requestIncome();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
