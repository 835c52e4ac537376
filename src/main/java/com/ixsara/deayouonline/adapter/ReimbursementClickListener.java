/*
 * Opens ReimbursementActivity for one repayment row, passing the row's id and the adapter's borrow
 * id as extras. It re-reads the RepaymentItem from the adapter's list by the position captured at
 * bind time.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Intent;
import android.view.View;

import com.ixsara.deayouonline.activity.ReimbursementActivity;
import com.ixsara.deayouonline.bean.RepaymentItem;

class ReimbursementClickListener implements View.OnClickListener {
	final AlsoMoneyDetailAdapter adapter;
	private final int position;

	ReimbursementClickListener(AlsoMoneyDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		RepaymentItem item = (RepaymentItem) adapter.items.get(position);
		Intent i = new Intent(adapter.activity, ReimbursementActivity.class);
		i.putExtra("id", item.getId());
		i.putExtra("borrow_nid", adapter.borrowNid);

		adapter.activity.startActivity(i);

	}
}
