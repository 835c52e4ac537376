/*
 * Flips the expanded flag of the tapped quota record and redraws the list.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	
	final QuotaRecordActivity activity;
	
	RecordItemClickListener(QuotaRecordActivity activity){
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one, so list position 1 maps to records index 0. The same record
		// is read twice to negate its flag.
		activity.records.get(position-1).setExpanded(!activity.records.get(position-1).isExpanded());
		activity.recordAdapter.notifyDataSetChanged();
	}


}
