/*
 * Lists PrepaymentActivity's repayItems as one text row per record, showing the period and the
 * principal due. Rows reuse convertView, and ViewHolderUtil looks up the text view on it. getItem
 * returns null and getItemId returns 0.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

class PrepaymentListAdapter extends BaseAdapter {
	
	final PrepaymentActivity activity;
	
	
	PrepaymentListAdapter(PrepaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.repayItems.size();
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
			convertView = activity.getLayoutInflater().inflate(
					R.layout.prepayment_item, null);
		}
		
		TextView content = (TextView) ViewHolderUtil.get(convertView,
				R.id.prepayment_item_content);
		
	RepayRecord record = activity.repayItems.get(position);
		
		// For example, period 3 with capital 500.00 displays as 第3期【应还本金：¥500.00】.
		content.setText("第" + record.period + "期【应还本金：¥" + record.capital + "】");
		return convertView;
	}
	
}
