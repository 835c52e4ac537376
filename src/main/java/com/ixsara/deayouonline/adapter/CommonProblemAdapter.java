/*
 * Shows a list of CommonProblemItem entries, binding only each item's title into a recycled row
 * view. Item ids are the positions themselves.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.model.CommonProblemItem;
import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

public class CommonProblemAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList items;

    public CommonProblemAdapter(ArrayList items, LayoutInflater inflater, Context context) {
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
        // Every element must be a CommonProblemItem, or this cast throws ClassCastException.
        CommonProblemItem item = (CommonProblemItem) items.get(position);
        // A recycled row keeps its old view, and setting the title on each bind replaces the
        // previous text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.commonproblem_item, null);
        }
        TextView title = (TextView) ViewHolderUtil.findView(convertView, R.id.commonproblem_title_tv);
        title.setText(item.getTitle());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }
}
