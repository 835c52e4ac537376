/*
 * Toggles the checked state of the tapped money record and redraws the list.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.widget.AdapterView;

class MoneyRecordItemClickListener implements AdapterView.OnItemClickListener {
	final MoneyRecordActivity activity;
	
	MoneyRecordItemClickListener(MoneyRecordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of the record indexes, so position 1 maps to records index
		// 0.
		activity.records.get(position - 1).setChecked(!activity.records.get(position - 1).isChecked());
		activity.adapter.notifyDataSetChanged();
	}
}
