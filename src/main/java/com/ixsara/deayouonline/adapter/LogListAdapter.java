/*
 * Turns a list of MoneyRecordModel entries into rows of R.layout.loglist_item. getView reuses or
 * inflates a row and fills it from the record at that position. It sets every field on every call,
 * so a recycled row never keeps text, color or visibility from an earlier record.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.model.MoneyRecordModel;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

/**
 * 资金记录：每行一条资金变动，显示操作名称、类型、金额和时间；点开（checked）的行另外显示余额和备注。
 * 类型为「支出」「冻结」的金额前加 "-"，其余加 "+"。
 */
public class LogListAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public LogListAdapter(ArrayList items, LayoutInflater inflater, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.loglist_item, null);
        }
        MoneyRecordModel record = (MoneyRecordModel) items.get(position);
        TextView action = (TextView) ViewHolderUtil.findView(convertView, R.id.loglist_item_action_tv);
        TextView money = (TextView) ViewHolderUtil.findView(convertView, R.id.loglist_item_money_tv);
        TextView time = (TextView) ViewHolderUtil.findView(convertView, R.id.loglist_item_time_tv);
        TextView type = (TextView) ViewHolderUtil.findView(convertView, R.id.loglist_item_type_tv);
        View details = ViewHolderUtil.findView(convertView, R.id.loglist_item_details_ll);
        TextView balance = (TextView) ViewHolderUtil.findView(convertView, R.id.loglist_item_balance_tv);
        TextView remark = (TextView) ViewHolderUtil.findView(convertView, R.id.loglist_item_remark_tv);

        String recordType = record.getType();
        // The type is compared with exact strings, e.g. "支出" gives "-" and "收入" gives "+". A null
        // or unlisted type also counts as incoming.
        boolean out = "支出".equals(recordType) || "冻结".equals(recordType);
        action.setText(record.getActionName());
        money.setText((out ? "-" : "+") + record.getMoney());
        // The same flag picks the text color, so outgoing and incoming amounts differ in color as
        // well as in sign.
        money.setTextColor(out ? 0xFF3A9B3A : 0xFFE84A4A);
        time.setText(record.getAddTime());
        type.setText(recordType);
        balance.setText("余额：￥" + record.getBalance());
        remark.setText("备注：" + record.getRemark());
        // Visibility is set in both states because a recycled row may still carry the previous
        // record's expanded block.
        details.setVisibility(record.isChecked() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
