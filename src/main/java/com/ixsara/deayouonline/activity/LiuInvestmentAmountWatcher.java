/*
 * Keeps the share count typed in LiuInvestmentActivity within canBeCastNumber, stores the parsed
 * count in the activity's count field, then refreshes the expected income after each change.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsara.deayouonline.util.StringUtil;

class LiuInvestmentAmountWatcher implements TextWatcher {

	private final LiuInvestmentActivity activity;
	
	LiuInvestmentAmountWatcher(LiuInvestmentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Caps the count, so "12" against a limit of "10" becomes "10". The setText re-enters this
		// method, which stores 10 and calls requestIncome, and then this call does the same again.
		// Both parseInt calls expect integers and throw NumberFormatException on other text.
		if (!(StringUtil.isBlank(activity.shareTv.getText().toString()))
				&& Integer.parseInt(activity.shareTv.getText().toString()) > Integer.parseInt(activity.canBeCastNumber)) {
			activity.shareTv.setText(activity.canBeCastNumber);
		}

		// Blank text leaves count and the income display unchanged.
		if (!(StringUtil.isBlank(activity.shareTv.getText().toString()))) {
			activity.count = Integer.valueOf(activity.shareTv.getText().toString());
			activity.requestIncome();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
