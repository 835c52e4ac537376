/*
 * Binds InvestmentItem entries into investment list rows. Each row gets a title, a rate with a
 * percent sign, a term string, an amount, and a circular progress bar with a grey ring and orange
 * progress and text. Amounts above 9,900 are shown in units of ten thousand (万).
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.model.InvestmentItem;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.deayouonline.view.RoundProgressBar;
import com.ixsara.ningchuangcaifu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InvestmentAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private DecimalFormat amountFormat;
    private Context context;

    public InvestmentAdapter(LayoutInflater inflater, Context context, ArrayList items) {
        this.inflater = inflater;
        this.context = context;
        this.items = items;
        amountFormat = new DecimalFormat("######0.00");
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
            // 动态的加上布局
            convertView = inflater.inflate(R.layout.investment_fragment_item, null);
        }
        TextView title = (TextView) ViewHolderUtil.findView(convertView, R.id.investment_fragment_item_tv_title);
        TextView rate = (TextView) ViewHolderUtil.findView(convertView, R.id.lilv);
        TextView amount = (TextView) ViewHolderUtil.findView(convertView, R.id.jine);
        TextView term = (TextView) ViewHolderUtil.findView(convertView, R.id.qixian);
        RoundProgressBar progress = (RoundProgressBar) ViewHolderUtil.findView(convertView,
                R.id.investment_fragment_item_pb_progress);

        InvestmentItem item = (InvestmentItem) items.get(position);

        // The ring styling is reapplied on each bind along with the progress value, so recycled
        // views always look the same.
        progress.setRingColor(Color.parseColor("#ededed"));
        progress.setProgressColor(Color.parseColor("#fb8935"));
        progress.setTextColor(Color.parseColor("#fb8935"));
        progress.setStrokeWidth(2.0f);
        progress.setProgress(item.getProgress());

        rate.setText(item.getRate()+"%");
        title.setText(item.getTitle());
        term.setText(item.getTerm());

        // An amount of 25000 gives 2.5 and shows "¥2.50万". An amount of 9900 gives exactly 0.99,
        // which is not greater than 0.99, so it shows "¥9900.00".
        if (item.getAmount() / 10000.0 > 0.99) {
            amount.setText("¥" + amountFormat.format(item.getAmount() / 10000.0) + "万");
        } else {
            amount.setText("¥" + amountFormat.format(item.getAmount()));
        }

        return convertView;
    }
}
