/*
 * Opens the detail screen for a tapped creditor-right row, passing its status, tender id, type
 * name, borrow nid and a buy flag as extras, and starts it for a result with request code 0.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixsara.deayouonline.activity.CreditorRightsTransferDetailsActivity;
import com.ixsara.deayouonline.bean.CreditorRight;

class CreditorRightsTransferItemListener implements
		AdapterView.OnItemClickListener {
	final CreditorRightsTransferFragment fragment;

	CreditorRightsTransferItemListener(CreditorRightsTransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has a header row, so positions are shifted by one
		CreditorRight creditorRight = (CreditorRight) fragment.rightsList.get(position - 1);
		Intent intent = new Intent(fragment.getActivity(),
				CreditorRightsTransferDetailsActivity.class);
		// Status 1 is the only value that clears isBuy, and every other status sets it. The same
		// value is stored on the fragment and sent as the isbuy extra.
		if (creditorRight.getStatus() == 1) {
			fragment.isBuy = false;
		} else {
			fragment.isBuy = true;
		}
		intent.putExtra("status", creditorRight.getStatus());
		intent.putExtra("tender_id", creditorRight.getTenderId());
		intent.putExtra("typeName", creditorRight.getTypeName());
		intent.putExtra("isbuy", fragment.isBuy);
		intent.putExtra("status", creditorRight.getStatus());
		intent.putExtra("borrow_nid", creditorRight.getBorrowNid());
		fragment.activity.startActivityForResult(intent, 0);
	}
}
