/*
 * Binds CreditorRight entries into rows of a creditor-rights transfer list. Each row gets a
 * subscribe button whose state follows the status, a badge image chosen from the type string, and
 * several plain texts. Four amount texts have their leading characters resized by buildSpannable.
 * Taps on the button go to CreditorRightsClickListener, which reads this adapter's package-visible
 * items and context.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.CreditorRight;
import com.ixsara.deayouonline.util.DensityUtil;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

public class CreditorRightsAdapter extends BaseAdapter{
    /**
     * Elements must be CreditorRight; they are read here and, by position, by
     * CreditorRightsClickListener.
     */
    ArrayList items;
    private LayoutInflater inflater;
    /**
     * Used to convert sp sizes to pixels and, by the click listener, to look up the user id and
     * start activities.
     */
    Context context;

    public CreditorRightsAdapter(LayoutInflater inflater, Context context, ArrayList items) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 动态的加上布局
            convertView = inflater.inflate(R.layout.creditorrightstransfer_fragment_item, null);
        }
        ImageView markType = (ImageView) ViewHolderUtil.findView(convertView, R.id.creditorrightstransfer_fragment_item_img_mark);
        TextView interestRate = (TextView) ViewHolderUtil.findView(convertView,
                R.id.creditorrightstransfer_fragment_item_tv_interestRate);
        TextView interest = (TextView) ViewHolderUtil.findView(convertView, R.id.creditorrightstransfer_fragment_item_tv_interest);
        TextView time = (TextView) ViewHolderUtil.findView(convertView, R.id.creditorrightstransfer_fragment_item_tv_time);
        TextView sumTime = (TextView) ViewHolderUtil.findView(convertView, R.id.creditorrightstransfer_fragment_item_tv_sumtime);
        TextView transferMoney = (TextView) ViewHolderUtil.findView(convertView,
                R.id.creditorrightstransfer_fragment_item_tv_transfermoney);
        TextView principal = (TextView) ViewHolderUtil
                .findView(convertView, R.id.creditorrightstransfer_fragment_item_tv_principal);
        TextView creditors = (TextView) ViewHolderUtil
                .findView(convertView, R.id.creditorrightstransfer_fragment_item_tv_creditors);
        TextView debtor = (TextView) ViewHolderUtil.findView(convertView, R.id.creditorrightstransfer_fragment_item_tv_debtor);
        TextView title = (TextView) ViewHolderUtil.findView(convertView, R.id.creditorrightstransfer_fragment_item_tv_title);
        TextView subscribe = (TextView) ViewHolderUtil.findView(convertView, R.id.creditorrightstransfer_fragment_item_tv_subscribe);

        CreditorRight creditorRight = (CreditorRight) items.get(position);
        // A new listener is attached on every bind, so a recycled button always refers to the
        // current item and position.
        subscribe.setOnClickListener(new CreditorRightsClickListener(this,creditorRight,position));
        // Status 1 gives a grey, disabled "转让成功" button, and any other status gives an orange,
        // enabled "立即认购" one. Both branches set color, text and enabled state, so a recycled
        // button never keeps the other state.
        if(creditorRight.getStatus()==1){
            subscribe.setBackgroundColor(0xFFC7C7C7);
            subscribe.setText("转让成功");
            subscribe.setEnabled(false);
        }else{
            subscribe.setBackgroundColor(0xFFE6AE34);
            subscribe.setText("立即认购");
            subscribe.setEnabled(true);
        }

        // The type is matched by substring in this order, and the first match wins. A type
        // containing both "credit" and "day" gets the credit badge. With no match, no badge is
        // shown.
        if (creditorRight.getType().contains("credit")) {
            markType.setImageResource(R.drawable.xin);
        } else if (creditorRight.getType().contains("roam")) {
            markType.setImageResource(R.drawable.liu);
        } else if (creditorRight.getType().contains("second")) {
            markType.setImageResource(R.drawable.miao);
        } else if (creditorRight.getType().contains("vouch")) {
            markType.setImageResource(R.drawable.dan);
        } else if (creditorRight.getType().contains("pawn")) {
            markType.setImageResource(R.drawable.di);
        } else if (creditorRight.getType().contains("worth")) {
            markType.setImageResource(R.drawable.jing);
        } else if (creditorRight.getType().contains("day")) {
            markType.setImageResource(R.drawable.tian);
        } else {
            // Clearing the image matters for recycled rows, which would otherwise keep the
            // previous row's badge.
            markType.setImageDrawable(null);
        }

        title.setText(creditorRight.getTitle());
        // Period and total period go into two views, e.g. "3期/" and "12期".
        time.setText(creditorRight.getPeriod() + "期/");
        sumTime.setText(creditorRight.getSumPeriod() + "期");
        creditors.setText(creditorRight.getCreditors());
        debtor.setText(creditorRight.getDebtor());

        // The span always covers the first two characters, whatever the rate's length, e.g.
        // "12.5%" enlarges "12" to 30sp.
        Spannable interestRateSpannable = buildSpannable(creditorRight.getInterestRate() + "%", 0, 2,
                30);
        // Only the "¥" sign, index 0 up to 1, is set to 12sp; the digits keep the TextView's own
        // size.
        Spannable transferMoneySpannable = buildSpannable("¥" + creditorRight.getTransferMoney(), 0, 1, 12);
        Spannable interestSpannable = buildSpannable("¥" + creditorRight.getInterest(), 0, 1, 12);
        Spannable principalSpannable = buildSpannable("¥" + creditorRight.getPrincipal() + "/", 0, 1, 12);
        principal.setText(principalSpannable);
        interestRate.setText(interestRateSpannable);
        transferMoney.setText(transferMoneySpannable);
        interest.setText(interestSpannable);

        return convertView;
    }

    /**
     * Applies an absolute size, given in sp and converted to pixels for this context, to the
     * characters from start inclusive to end exclusive. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge out of the span. end must not exceed the string length, or setSpan
     * throws.
     */
    private Spannable buildSpannable(String str, int start, int end, int size) {
        SpannableString span = new SpannableString(str);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.spToPx(context, size));
        span.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
