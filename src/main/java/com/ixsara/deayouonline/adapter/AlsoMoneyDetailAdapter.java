/*
 * Binds RepaymentItem rows into a repayment-detail list, with the mode flag choosing between two
 * layouts of the same row. Mode 0 shows a date and, for rows whose status flag is 0, a button
 * whose listener opens ReimbursementActivity with the row's id and the adapter's borrowNid. Any
 * other mode hides the date and button, shows the repay time and relabels three titles. The mode
 * is fixed at construction and has no setter, so recycled rows never carry the other mode's
 * settings.
 */
package com.ixsara.deayouonline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.RepaymentItem;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlsoMoneyDetailAdapter extends BaseAdapter {
    /**
     * The list is also read by ReimbursementClickListener by position, and every element must be a
     * RepaymentItem or getView's cast fails.
     */
    ArrayList items;
    String borrowNid;// 标id
    private LayoutInflater inflater;
    Activity activity;
    /**
     * Holds only the button of the most recently bound row, because each getView call overwrites
     * it.
     */
    private TextView borrowButton;
    private int mode;// 设置标志位 来控制item内的控件显示
    /**
     * The pattern has no grouping separator, so 12000 formats as "12000.00" and 3.5 as "3.50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("######0.00");// 保留两位小数

    public AlsoMoneyDetailAdapter(ArrayList items, LayoutInflater inflater,int mode ,Activity activity,String borrowNid) {
        this.inflater = inflater;
        this.activity = activity;
        this.items = items;
        this.mode = mode;
        this.borrowNid = borrowNid;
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
        RepaymentItem item = (RepaymentItem) items.get(position);

        // A recycled row is reused as-is; the texts set below replace whatever another position
        // left in it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alsomoneydetail_item, null);
        }

        TextView receivableTitle = (TextView) ViewHolderUtil.findView(convertView,
                R.id.alsomoneydetails_item_receivable_amount_title);
        TextView realPrincipalTitle = (TextView) ViewHolderUtil.findView(convertView,
                R.id.alsomoneydetails_item_real_principal_title);
        TextView repayTime = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_repay_time);
        TextView paidInterestTitle = (TextView) ViewHolderUtil.findView(convertView,
                R.id.alsomoneydetails_item_paid_interest_title);

        TextView nper = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_nper);

        TextView date = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_date);

        TextView receivableAmount = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_receivable_amount_tv);
        TextView realPrincipal = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_real_principal_tv);
        TextView paidInterest = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_paid_interest_tv);
        TextView overdueDays = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_overdue_days_tv);
        TextView status = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_status_tv);
        borrowButton = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_borrow_tv);
        TextView summoney = (TextView) ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_summoney);
        View dateLayout = ViewHolderUtil.findView(convertView, R.id.alsomoneydetails_item_layout);

        // Mode 0 shows the dated row with the action button; any non-zero mode shows the repay
        // time instead.
        if (mode == 0) {
            repayTime.setVisibility(View.GONE);
            // getDate() is treated as seconds and scaled to milliseconds for java.sql.Date. A
            // value of zero or less shows no date.
            if (item.getDate() > 0) {
                date.setText(DateUtil.format(new Date(item.getDate() * 1000)));
            } else {
                date.setText("");
            }

            // The button is visible only when the status flag is exactly 0, yet a listener bound
            // to this position is attached in either case.
            borrowButton.setVisibility(item.getStatusFlag() == 0 ? View.VISIBLE : View.GONE);
            borrowButton.setOnClickListener(new ReimbursementClickListener(this, position));
        }else{
            dateLayout.setVisibility(View.GONE);
            borrowButton.setVisibility(View.GONE);

            repayTime.setVisibility(View.VISIBLE);
            receivableTitle.setText("应收金额:");
            realPrincipalTitle.setText("实收本金:");
            paidInterestTitle.setText("实收利息：");
        }

        // The total is real principal plus paid interest, e.g. 1000 and 12.5 give "1012.50元".
        summoney.setText(amountFormat.format(item.getRealPrincipal() + item.getPaidInterest()) + "元");
        repayTime.setText(item.getRepayTime());
        nper.setText("第" + item.getNper() + "期");

        receivableAmount.setText(amountFormat.format(item.getReceivableAmount()) + "元");
        realPrincipal.setText(amountFormat.format(item.getRealPrincipal()) + "元");
        paidInterest.setText(amountFormat.format(item.getPaidInterest()) + "元");
        overdueDays.setText(item.getOverdueDays() + "天");
        status.setText(item.getStatus());

        return convertView;
    }

}
