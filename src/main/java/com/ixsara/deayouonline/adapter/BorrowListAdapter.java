/*
 * Binds a list of BorrowRecordModel objects to rows of R.layout.borrowlist_item. The adapter keeps
 * the caller's list reference rather than a copy, so the owner changes that list and then calls
 * notifyDataSetChanged for the rows to update. Each getView call reuses or inflates a row, looks
 * up its eight text views through ViewHolderUtil and fills them from the record at that position,
 * adding labels and the currency sign.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.model.BorrowRecordModel;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

/**
 * 我的借款：每行一笔借款，显示名称、状态、借款金额、应还/已还/待还金额和借款、到期时间。
 * 点击由 MyBorrowingActivity 处理（打开还款详情）。
 */
public class BorrowListAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;
    /** 列表页面的加载对话框（行内没有请求，只随页面传入） */
    private LoadingDialog loader;

    public BorrowListAdapter(ArrayList items, LayoutInflater inflater, Context context,
            LoadingDialog loader) {
        this.items = items;
        this.inflater = inflater;
        this.context = context;
        this.loader = loader;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared list, which therefore must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.borrowlist_item, null);
        }
        // Every element must be a BorrowRecordModel, or this cast throws ClassCastException.
        BorrowRecordModel record = (BorrowRecordModel) items.get(position);
        TextView name = (TextView) ViewHolderUtil.findView(convertView, R.id.borrowlist_item_name_tv);
        TextView status = (TextView) ViewHolderUtil.findView(convertView, R.id.borrowlist_item_status_tv);
        TextView account = (TextView) ViewHolderUtil.findView(convertView, R.id.borrowlist_item_account_tv);
        TextView repayAll = (TextView) ViewHolderUtil.findView(convertView, R.id.borrowlist_item_repay_all_tv);
        TextView repayYes = (TextView) ViewHolderUtil.findView(convertView, R.id.borrowlist_item_repay_yes_tv);
        TextView repayWait = (TextView) ViewHolderUtil.findView(convertView, R.id.borrowlist_item_repay_wait_tv);
        TextView successTime = (TextView) ViewHolderUtil.findView(convertView, R.id.borrowlist_item_success_time_tv);
        TextView lastTime = (TextView) ViewHolderUtil.findView(convertView, R.id.borrowlist_item_last_time_tv);

        name.setText(record.getName());
        status.setText(record.getStatusTypeName());
        // Values are concatenated as the getters return them, so a null value shows as the text
        // "null".
        account.setText("借款金额：￥" + record.getAccount());
        repayAll.setText("应还：￥" + record.getRepayAccountAll());
        repayYes.setText("已还：￥" + record.getRepayAccountYes());
        repayWait.setText("待还：￥" + record.getRepayAccountWait());
        successTime.setText("借款时间：" + record.getBorrowSuccessTime());
        lastTime.setText("到期时间：" + record.getRepayLastTime());
        return convertView;
    }
}
