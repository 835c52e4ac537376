/*
 * Opens AlsoMoneyDetailsActivity for the tapped borrowing record, passing its borrow_nid and
 * borrow_type as extras.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyBorrowingItemClickListener implements AdapterView.OnItemClickListener {
	final MyBorrowingActivity activity;
	
	MyBorrowingItemClickListener(MyBorrowingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, AlsoMoneyDetailsActivity.class);
		// Positions are one ahead of the records, so the first record sits at position 1.
		intent.putExtra("borrow_nid", activity.records.get(position - 1).getBorrowNid());
		intent.putExtra("borrow_type", activity.records.get(position - 1).getBorrowType());
		activity.startActivity(intent);
	}

}
