/*
 * Binds the activity's items to rows with a title, a ￥ amount, a formatted date and a status
 * label. isCash picks the wording: withdrawals get a fixed 提现 title and four status codes, while
 * recharges use paymentName as the title and three status codes. Both branches convert addTime
 * from seconds to milliseconds. getItem returns null, getItemId returns 0, and the count follows
 * items.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.Date;

/**
 * 提现充值记录
 */
class WithdrawalRecordAdapter extends BaseAdapter
{
    final TopUp_WithdrawalActivity activity;

    WithdrawalRecordAdapter(TopUp_WithdrawalActivity activity)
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
            convertView = activity.getLayoutInflater().inflate(R.layout.cash_topup_record_item, null);
        }
        TextView titleTv = ViewHolderUtil.get(convertView, R.id.cash_topup_item_title_tv);
        TextView amountTv = ViewHolderUtil.get(convertView, R.id.cash_topup_item_amount_tv);
        TextView dateTv = ViewHolderUtil.get(convertView, R.id.cash_topup_item_date_tv);
        TextView stateTv = ViewHolderUtil.get(convertView, R.id.cash_topup_item_status_tv);
        TopUpRecordItem item = activity.items.get(position);
        // isCash is read on every bind, so it must match the kind of records currently held in
        // items.
        if (activity.isCash)
        {
            titleTv.setText("提现");
            amountTv.setText("￥" + item.amount);
            // addTime is in seconds; for example, 1 becomes 1000 ms for java.util.Date.
            dateTv.setText(DateUtil.format(new Date(item.addTime * 1000)));
            //结果 0：审核中 1：提现成功 2：提现失败 3：用户取消
            switch (item.status)
            {
                case 0:
                    stateTv.setText("审核中");
                    break;
                case 1:
                    stateTv.setText("提现成功");
                    break;
                case 2:
                    stateTv.setText("提现失败");
                    break;
                case 3:
                    stateTv.setText("用户取消");
                    break;
            }
        }
        else
        {
            // Only TopUpListHandler fills paymentName, so this branch expects recharge items.
            titleTv.setText(item.paymentName);
            amountTv.setText("￥" + item.amount);
            dateTv.setText(DateUtil.format(new Date(item.addTime * 1000)));
            //订单状态，0-审核中，1-充值成功，2-充值失败
            switch (item.status)
            {
                case 0:
                    stateTv.setText("审核中");
                    break;
                case 1:
                    stateTv.setText("充值成功");
                    break;
                case 2:
                    stateTv.setText("充值失败");
                    break;
            }
        }
        return convertView;
    }
}
