/*
 * Adapts PromotionOfRecordActivity's items list to a list view. getCount reads the list's size on
 * every call. getView reuses or inflates a row and fills six text fields from the PromotionRecord
 * at that position. PromotionRecordHandler calls notifyDataSetChanged after it changes items,
 * which makes the list read them again.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.ningchuangcaifu.R;

import com.ixsara.deayouonline.model.PromotionRecord;
import com.ixsara.deayouonline.util.ViewHolderUtil;

class PromotionRecordAdapter extends BaseAdapter {
	
    final PromotionOfRecordActivity activity;

	PromotionRecordAdapter(PromotionOfRecordActivity activity) {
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
        // Only a null convertView is inflated, with no parent. A recycled row is reused as it is.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.promotionofrecord_item, null);
        }
        PromotionRecord item = activity.items.get(position);
        // Every field is looked up by id and set again on each call, so a recycled row never keeps
        // the previous record's text.
        TextView dateTextView = (TextView) ViewHolderUtil.get(convertView, R.id.promotionOfRecordActivity_item_date);
        TextView nameTextView = (TextView) ViewHolderUtil.get(convertView, R.id.promotionOfRecordActivity_item_name);
        TextView accountTextView = (TextView) ViewHolderUtil.get(convertView, R.id.promotionOfRecordActivity_item_investment_commission);
        TextView scalesTextView = (TextView) ViewHolderUtil.get(convertView, R.id.promotionOfRecordActivity_item_promotion_of_the_proportion_data);
        TextView earningsTextView = (TextView) ViewHolderUtil.get(convertView, R.id.promotionOfRecordActivity_item_commission_ratio);
        TextView remarkTextView = (TextView) ViewHolderUtil.get(convertView, R.id.promotionOfRecordActivity_item_remark);
        ViewHolderUtil.get(convertView, R.id.promotionOfRecordActivity_item_contents);
        dateTextView.setText(item.getAddTime());
        nameTextView.setText(item.getUsername());
        accountTextView.setText(item.getSpreadsTypeName());
        // Scales gets a percent sign and account gets a yuan sign: "5" shows as "5%" and "12.50"
        // as "￥12.50".
        scalesTextView.setText(item.getScales()+"%");
        earningsTextView.setText("￥"+item.getAccount());
        remarkTextView.setText(item.getRemark());
        return convertView;
    }
}
