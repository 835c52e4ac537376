/*
 * Opens PaymentDetailsActivity for a tapped investment row, but only when the record's status name
 * ends with one of four status suffixes; taps on other rows do nothing. The borrow_nid and id
 * extras tell the details screen which record to load.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 投资记录详情listItem点击事件
 */

class InvestmentItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyInvestmentActivity activity;
	
	
	InvestmentItemClickListener(MyInvestmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of records indexes, e.g. tapping position 3 reads
		// records.get(2).
		if (activity.records.get(position -1).getStatusTypeName().endsWith("回收中")||activity.records.get(position -1).getStatusTypeName().endsWith("回收完")|| activity.records.get(position -1).getStatusTypeName().endsWith("已转让")|| activity.records.get(position -1).getStatusTypeName().endsWith("逾期中")   ) {
			
		
		Intent intent = new Intent(activity, PaymentDetailsActivity.class);
	
		intent.putExtra("borrow_nid", activity.records.get(position -1).getBorrowNid());
		intent.putExtra("id", activity.records.get(position -1).getId());
		activity.startActivity(intent);
		}
		
		
	}
	
}
