/*
 * Dialog item listener that writes the picked label into a TextView and records the matching id on
 * the bank-card activity.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Show choice dialog listener
 * 
 */
class ChoiceDialogListener implements DialogInterface.OnClickListener {
	private final TextView targetView;
	private final String[] choices;
	private final int fieldCode;
	private final String[] ids;
	final AddBankCardAuthenticationActivity activity;

	ChoiceDialogListener(AddBankCardAuthenticationActivity activity, TextView valueView, String[] choices, int code, String[] ids) {
		this.activity = activity;
		targetView = valueView;
		this.choices = choices;
		fieldCode = code;
		this.ids = ids;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// choices and ids are parallel arrays, both indexed by which. Code 1 sets provinceId, 2
		// sets cityId and 3 sets bankId; any other code only updates the text.
		targetView.setText(choices[which]);
		switch (fieldCode) {
			case 1 : // province
				activity.provinceId = ids[which];
				break;
			case 2 : // city
				activity.cityId = ids[which];
				break;
			case 3 : // bank
				activity.bankId = ids[which];
				break;
		}
	}
}
