/*
 * Binds RepayItem entries into rows of a repayment schedule, one row per period. Each row shows
 * the period as "第N期", the date string as given, and four amounts: principal, interest, total
 * interest and balance. Each amount has the full-width yuan sign in front and two decimals. Rows
 * are recycled, and all six texts are set on every bind so nothing from an earlier position
 * remains.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.RepayItem;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RepaymentScheduleAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;
    private DecimalFormat amountFormat = new DecimalFormat("######0.00");// 保留两位小数

    public RepaymentScheduleAdapter(ArrayList items, LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
        this.items = items;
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
        // Every element must be a RepayItem, or this cast throws ClassCastException.
        RepayItem item = (RepayItem) this.items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.everymonths_item, null);
        }

        TextView nper = (TextView) ViewHolderUtil.findView(convertView, R.id.everymonth_item_nper);
        TextView date = (TextView) ViewHolderUtil.findView(convertView, R.id.everymonth_item_date);
        TextView principal = (TextView) ViewHolderUtil.findView(convertView, R.id.everymonth_item_amount_tv);
        TextView interest = (TextView) ViewHolderUtil.findView(convertView, R.id.everymonth_item_lixi_tv);
        TextView totalinterest = (TextView) ViewHolderUtil.findView(convertView, R.id.everymonth_item_interest_tv);
        TextView balance = (TextView) ViewHolderUtil.findView(convertView, R.id.everymonth_item_yue_tv);

        // A period of 3 shows "第3期".
        nper.setText("第" + item.getNper() + "期");
        date.setText(item.getDate());// 日期
        // A principal of 833.5 shows "￥833.50"; with no thousands separator, 12000 shows
        // "￥12000.00".
        principal.setText("￥" + amountFormat.format(item.getPrincipal()));// 本金
        interest.setText("￥" + amountFormat.format(item.getInterest()));// 利息
        totalinterest.setText("￥" + amountFormat.format(item.getTotalInterest()));// 总利息
        balance.setText("￥" + amountFormat.format(item.getBalance()));// 余额
        return convertView;
    }

}
