/*
 * Shows quota application records from the caller's list in rows of R.layout.quotarecord_item.
 * getView turns the status code into a label through statusText and puts labels before the other
 * fields. It sets the details block from isExpanded, so a recycled row never keeps an earlier
 * row's expansion.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.model.QuotaRecord;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

/**
 * 额度申请记录：每行一次申请，显示额度类型、申请时间、审核状态、申请额度和批准额度；
 * 点开（expanded）的行另外显示审核时间、申请说明和审核意见。
 * 状态：0 审核中，1 审核通过，2 审核未通过。
 */
public class RecordAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public RecordAdapter(ArrayList items, LayoutInflater inflater, Context context) {
        this.items = items;
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in for the id, so ids shift when records are added or removed.
        return position;
    }

    /**
     * Maps the three known codes to labels and returns any other code, including null, unchanged;
     * for example, "3" is shown as "3".
     */
    private static String statusText(String status) {
        // Calling equals on the constant keeps a null status from throwing.
        if ("0".equals(status)) {
            return "审核中";
        } else if ("1".equals(status)) {
            return "审核通过";
        } else if ("2".equals(status)) {
            return "审核未通过";
        }
        return status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quotarecord_item, null);
        }
        // Every entry must be a QuotaRecord for this cast to hold.
        QuotaRecord record = (QuotaRecord) items.get(position);
        TextView typeName = (TextView) ViewHolderUtil.findView(convertView, R.id.quotarecord_item_type_tv);
        TextView status = (TextView) ViewHolderUtil.findView(convertView, R.id.quotarecord_item_status_tv);
        TextView time = (TextView) ViewHolderUtil.findView(convertView, R.id.quotarecord_item_time_tv);
        TextView amount = (TextView) ViewHolderUtil.findView(convertView, R.id.quotarecord_item_amount_tv);
        TextView account = (TextView) ViewHolderUtil.findView(convertView, R.id.quotarecord_item_account_tv);
        View details = ViewHolderUtil.findView(convertView, R.id.quotarecord_item_details_ll);
        TextView verifyTime = (TextView) ViewHolderUtil.findView(convertView, R.id.quotarecord_item_verify_time_tv);
        TextView remark = (TextView) ViewHolderUtil.findView(convertView, R.id.quotarecord_item_remark_tv);
        TextView verifyRemark = (TextView) ViewHolderUtil.findView(convertView, R.id.quotarecord_item_verify_remark_tv);

        typeName.setText(record.getTypeName());
        status.setText(statusText(record.getStatus()));
        time.setText("申请时间：" + record.getAddTime());
        amount.setText("申请额度：￥" + record.getAmountAccount());
        // The requested and approved amounts come from different getters, getAmountAccount and
        // getAccount, so they can differ on the same row.
        account.setText("批准额度：￥" + record.getAccount());
        verifyTime.setText("审核时间：" + record.getVerifyTime());
        remark.setText("申请说明：" + record.getRemark());
        verifyRemark.setText("审核意见：" + record.getVerifyRemark());
        details.setVisibility(record.isExpanded() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
