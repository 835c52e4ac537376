/*
 * Two pieces of state decide which cells are drawn blank. selectedPosition is set by removeItem
 * and reset to -1 by refresh, and addEnabled is set through setAddEnabled or setEditMode. Only one
 * removal can be pending, since a second removeItem call moves the mark before refresh runs. The
 * list passed in is modified in place, so the caller sees every add and remove.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.deayouonline.model.FunctionItem;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

/**
 * 「更多功能」中尚未加到首页的功能格子（AddMoreFunctionActivity 的下方表格）。不保存任何数据：
 * 首页的功能由 HomeGridAdapter 保存，这里的格子是其余的功能。表格为空时隐藏，有格子时显示。
 * 飞走的格子先画成空白（removeItem），动画结束时移除（refresh）；飞来的格子加在最后，
 * 到位前最后一格画成空白（setAddEnabled(false)，到位后 setEditMode(true)）。
 */
public class OtherFunctionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private GridView gridView;
    private boolean addEnabled = true; // 最后一格是否正常显示
    private int selectedPosition = -1; // 飞走的格子，初始不指向任何格子

    public OtherFunctionAdapter(Context context, ArrayList items, GridView gridView) {
        this.context = context;
        this.items = items;
        this.gridView = gridView;
    }

    public FunctionItem getItemAt(int position) {
        // A null or empty list yields null; an out-of-range position on a non-empty list still
        // throws from ArrayList.get.
        if (items == null || items.size() == 0) {
            return null;
        }
        return (FunctionItem) items.get(position);
    }

    public void addItem(FunctionItem item) {
        items.add(item);
        gridView.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    // 飞走的格子：先画成空白，飞行动画结束时由 refresh() 移除
    public void removeItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    // 飞行动画结束：移除 removeItem 标记的格子，没有格子时隐藏表格
    public void refresh() {
        // The bounds check makes refresh harmless when no removal is pending, because with
        // selectedPosition at -1 nothing is removed. For example, with three items and position 1
        // marked, item 1 is removed and the two remaining items stay visible.
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            items.remove(selectedPosition);
        }
        selectedPosition = -1;
        if (items.size() == 0) {
            gridView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public void setAddEnabled(boolean enabled) {
        addEnabled = enabled;
    }

    // 飞来的格子到位后调用：最后一格不再画成空白
    public void setEditMode(boolean editMode) {
        setAddEnabled(editMode);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homepage_fragment_grid_item, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.gridView_item_title);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.gridView_item_icon);
        FunctionItem item = getItemAt(position);
        // With four items and addEnabled false, position 3 is blank. A pending removal blanks its
        // own cell as well, and both can apply at once.
        if ((!addEnabled && position == items.size() - 1) || position == selectedPosition) {
            titleView.setText("");
            iconView.setImageResource(0);
        } else {
            titleView.setText(item.getTitle());
            iconView.setImageResource(item.getIconRes());
        }
        return convertView;
    }
}
