/*
 * Handles a click in a choice dialog on the bank card screen. The clicked index picks a label from
 * items, which is shown in the text view, and the value at the same index in values, which is
 * stored in the activity field that type selects.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.widget.TextView;

class UpdateBankCardPickerClickListener implements DialogInterface.OnClickListener {
	final UpdateBankCardAuthenticationActivity activity;
	private final TextView textView;
	private final String[] items;
	private final int type;
	private final String[] values;
	UpdateBankCardPickerClickListener(final UpdateBankCardAuthenticationActivity activity, final TextView textView, final String[] items, int type, final String[] values) {
		this.activity = activity;
		this.textView = textView;
		this.items = items;
		this.type = type;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		textView.setText(items[which]);
		// Type 1 sets province, 2 sets city and 3 sets bank; any other type only updates the text.
		switch (type) {
		case 1:
			activity.province = values[which];
			break;
		case 2:
			activity.city = values[which];
			break;
		case 3:
			activity.bank = values[which];
			break;
		}

	}

}
