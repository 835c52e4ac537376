/*
 * Handles a tap on a creditor-right row's subscribe button. It shows a toast and stops when the
 * right's creditor id equals the logged-in user's id. Otherwise it opens
 * CreditoRrightStransferActivity with the borrow id, tender id and type of the item at the stored
 * position.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Intent;
import android.view.View;

import com.ixsara.deayouonline.activity.CreditoRrightStransferActivity;
import com.ixsara.deayouonline.bean.CreditorRight;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;

class CreditorRightsClickListener implements View.OnClickListener {
	final CreditorRightsAdapter adapter;
	private final CreditorRight creditorRight;
	private final int position;

	CreditorRightsClickListener(CreditorRightsAdapter adapter,CreditorRight creditorRight, int position) {
		this.adapter = adapter;
		this.creditorRight = creditorRight;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The check uses the item captured at bind time, while the extras come from the list
		// re-read at position; both are the same element as long as the list is unchanged since
		// the bind.
		if (creditorRight.getCreditorId().equals(UserSession.getInstance().getUserId(adapter.context))) {
			ToastUtil.showShort("不能购买自己的债权！");
		} else {
			CreditorRight item = (CreditorRight) adapter.items.get(position);
			Intent i = new Intent(adapter.context,	CreditoRrightStransferActivity.class);
			i.putExtra("borrow_nid", item.getBorrowNid());
			i.putExtra("tender_id", item.getTenderId());
			i.putExtra("typeName", item.getType());
			adapter.context.startActivity(i);
		}
	}
}
