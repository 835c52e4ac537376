/*
 * Binds the activity's tenders list to rows showing a masked username, a ¥-prefixed account and a
 * formatted date. The count follows tenders, so code that changes that list must notify this
 * adapter.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.TransactionRecord;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.sql.Date;

/**
 * 成交记录
 */
class TransactionRecordAdapter extends BaseAdapter
{
    final TransactionRecordsActivity activity;

    TransactionRecordAdapter(TransactionRecordsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return activity.tenders.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, and getItemId returns 0.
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
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.transactionrecords_item, null);
        }
        TextView userName=ViewHolderUtil.get(convertView,R.id.transactionrecords_item_userName);
        TextView moneyTv=ViewHolderUtil.get(convertView,R.id.transactionrecords_item_money);
        TextView yearTv=ViewHolderUtil.get(convertView,R.id.transactionrecords_item_years);
        TransactionRecord record=activity.tenders.get(position);
        // Shows only the first two characters (fewer for a shorter username) followed by "**".
        userName.setText(record.getUsername().substring(0,Math.min(2,record.getUsername().length()))+"**");
        // The account string is shown as received, with no number formatting.
        moneyTv.setText("¥"+record.getAccount());
        // addTime is multiplied by 1000 to turn seconds into milliseconds for java.sql.Date; for
        // example, 60 becomes 60000 ms.
        yearTv.setText(DateUtil.format(new Date(record.getAddTime()*1000)));
        return convertView;
    }
}
