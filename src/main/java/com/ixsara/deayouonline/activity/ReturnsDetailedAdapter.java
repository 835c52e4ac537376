/*
 * Binds the return records in the activity's items list to rows that show a date, a 利息 or 奖励 label
 * and a ¥-prefixed formatted amount. It reads items, isScale, isMAccount and amountFormat straight
 * from the activity, so its count follows items. The load handler must call notifyDataSetChanged
 * after it changes that list.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.ReturnRecord;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

class ReturnsDetailedAdapter extends BaseAdapter
{
    final ReturnsDetailedActivity activity;

    ReturnsDetailedAdapter(ReturnsDetailedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, and getItemId returns 0, so rows can't be looked up
        // through these methods.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated only when no recycled view is offered; otherwise the recycled
        // row's text views are overwritten below.
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.returnsdetailed_item, null);
        }
        TextView paymentDayView = ViewHolderUtil.get(convertView, R.id.returnsDetailed_item_receive_payment_day);
        TextView paymentTypeView = ViewHolderUtil.get(convertView, R.id.returnsDetailed_item_type);
        TextView paymentAmountView = ViewHolderUtil.get(convertView, R.id.returnsDetailed_item_payment_amount);
        // For isScale or isMAccount, only row 0 is labelled "奖励" and the other rows read "利息",
        // also in a recycled row-0 view. Otherwise every row reads "利息".
        if (activity.isScale || activity.isMAccount)
        {
            if (position == 0)
            {
                paymentTypeView.setText("奖励");
            }
            else
            {
                paymentTypeView.setText("利息");
            }
        }
        else
        {
            paymentTypeView.setText("利息");
        }
        // position is always below getCount, which is items.size(), so this get stays in range.
        ReturnRecord returnRecord = activity.items.get(position);
        paymentDayView.setText(returnRecord.getDateTime());
        paymentAmountView.setText("¥" + activity.amountFormat.format(returnRecord.getAmount()));
        return convertView;
    }
}
