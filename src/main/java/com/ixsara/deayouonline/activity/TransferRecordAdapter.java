/*
 * Shows the activity's records list, one row per TransferRecord, with a title and four amounts:
 * the overall money figure, month, half year and year. Rows are reused through convertView, and
 * their text views are found with ViewHolderUtil. A row whose title ends with the overdue
 * repayment rate label is formatted as percentages; every other row gets a yuan sign.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.TransferRecord;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

/**
 * 转出转入记录adapter
 */
class TransferRecordAdapter extends BaseAdapter {
	final TransferRecordActivity activity;

	TransferRecordAdapter(TransferRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TransferRecord record = activity.records.get(position);
		// Only a missing convertView is inflated; a recycled row is reused, and all five texts are
		// rewritten below, so no values from its previous position remain.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.transferrecord_item, null);
		}
		TextView title = (TextView) ViewHolderUtil.get(convertView,
				R.id.transferRecord_item_title);
		TextView money = (TextView) ViewHolderUtil.get(convertView,
				R.id.transferRecord_item_money);
		TextView month = (TextView) ViewHolderUtil.get(convertView,
				R.id.transferRecord_item_month);
		TextView halfYear = (TextView) ViewHolderUtil.get(convertView,
				R.id.transferRecord_item_half_year);
		TextView year = (TextView) ViewHolderUtil.get(convertView,
				R.id.transferRecord_item_year);
		title.setText(record.getTitle());
		// Example: a title ending in that label with money 1.5 shows "1.5%", while any other title
		// with the same money shows "￥1.5".
		if (record.getTitle().endsWith("逾期还款率")) {
			money.setText(record.getMoney() + "%");
			month.setText(record.getMonth() + "%");
			halfYear.setText(record.getHalfYear() + "%");
			year.setText(record.getYear() + "%");
		}else{
			money.setText("￥" + record.getMoney());
			month.setText("￥" + record.getMonth());
			halfYear.setText("￥" + record.getHalfYear());
			year.setText("￥" + record.getYear());
		}
		return convertView;
	}
}
