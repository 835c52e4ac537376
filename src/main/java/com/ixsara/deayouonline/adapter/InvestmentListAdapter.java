/*
 * Binds the caller's list of MyInvestmentItem objects to rows of R.layout.investmentlist_item and
 * holds the list by reference, so changes appear after notifyDataSetChanged. getView reuses a
 * recycled row when one is passed in and otherwise inflates a new one. It then fills seven text
 * views with the tender's title, status, amounts and time.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.MyInvestmentItem;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

/**
 * 我的投资：每行一笔投标，显示标题、状态、投资金额、预期收益、已收/待收收益和投资时间。
 * 点击由 MyInvestmentActivity 处理（回收中等状态打开回款详情）。
 */
public class InvestmentListAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public InvestmentListAdapter(ArrayList items, LayoutInflater inflater, Context context) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here; the list view attaches
            // the returned view itself.
            convertView = inflater.inflate(R.layout.investmentlist_item, null);
        }
        // The list must contain only MyInvestmentItem objects, because anything else fails this
        // cast.
        MyInvestmentItem item = (MyInvestmentItem) items.get(position);
        TextView name = (TextView) ViewHolderUtil.findView(convertView, R.id.investmentlist_item_name_tv);
        TextView status = (TextView) ViewHolderUtil.findView(convertView, R.id.investmentlist_item_status_tv);
        TextView tender = (TextView) ViewHolderUtil.findView(convertView, R.id.investmentlist_item_tender_tv);
        TextView interest = (TextView) ViewHolderUtil.findView(convertView, R.id.investmentlist_item_interest_tv);
        TextView interestYes = (TextView) ViewHolderUtil.findView(convertView, R.id.investmentlist_item_interest_yes_tv);
        TextView interestWait = (TextView) ViewHolderUtil.findView(convertView, R.id.investmentlist_item_interest_wait_tv);
        TextView time = (TextView) ViewHolderUtil.findView(convertView, R.id.investmentlist_item_time_tv);

        name.setText(item.getBorrowName());
        status.setText(item.getStatusTypeName());
        // Amounts are shown exactly as the item stores them, with a label and currency sign in
        // front, e.g. "1000.00" becomes "投资金额：￥1000.00".
        tender.setText("投资金额：￥" + item.getAccountTender());
        interest.setText("预期收益：￥" + item.getRecoverAccountAllInterest());
        interestYes.setText("已收：￥" + item.getRecoverAccountAllInterestYes());
        interestWait.setText("待收：￥" + item.getRecoverAccountAllInterestWait());
        time.setText("投资时间：" + item.getAddTime());
        return convertView;
    }
}
