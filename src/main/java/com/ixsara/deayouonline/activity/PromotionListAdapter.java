/*
 * Binds MyPromotionActivity's items to rows that show a user name, that user's tender total and
 * that user's borrow total, all as strings from PromotionItem. Rows reuse convertView, and
 * ViewHolderUtil looks up the three TextViews on it. getItem returns null and getItemId returns 0,
 * so row data has to be read from activity.items by position.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.PromotionItem;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

/**
 * 我的推广listAdapter
 */

class PromotionListAdapter extends BaseAdapter {
	
	final MyPromotionActivity activity;
	
	
	PromotionListAdapter(MyPromotionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.mypromotion_item, null);
		}
		
		TextView userName = (TextView) ViewHolderUtil.get(convertView,
				R.id.myPromotion_item_userName);
		TextView tenderMoney = (TextView) ViewHolderUtil.get(convertView,
				R.id.myPromotion_item_tender_money);
		TextView reimbursementAmount = (TextView) ViewHolderUtil.get(convertView,
				R.id.myPromotion_item_reimbursement_amount);
		
		PromotionItem obj = activity.items.get(position);
		userName.setText(obj.getUserName());
		tenderMoney.setText(obj.getTenderAccount());
		reimbursementAmount.setText(obj.getBorrowAccount());
		
		return convertView;
	}
	
}
