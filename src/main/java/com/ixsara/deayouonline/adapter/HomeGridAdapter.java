/*
 * Backs an editable grid of FunctionItem tiles, where remove, move and add operations change the
 * shared items list. removeItem marks a tile through selectedPosition so it is drawn blank.
 * refresh later removes that entry, saves the list through TabUtils and resets the selection to
 * -1. moveItem reorders the list in place and records the target, which getView blanks unless
 * keepMovedTitle is set. addItem appends the tile and saves.
 */
package com.ixsara.deayouonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.deayouonline.model.FunctionItem;
import com.ixsara.deayouonline.util.TabUtils;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseAdapter {
    /**
     * These hold only the views of the last tile bound, because getView reassigns both on each
     * call.
     */
    private TextView titleView;
    private ImageView iconView;
    private Context context;
    private boolean keepMovedTitle = false; // 在被移动过以后，为目标item保留title
    private boolean moved = false; // 是否有移动过
    private int moveTarget; // 移动的目标位置
    private boolean dirty = false; // 持久化的数据是否需要更新
    boolean addEnabled = true; // 是否显示“+”格子
    public int selectedPosition = -1; // 选中精灵的位置,初始不指向任何格子

    ArrayList items;

    public HomeGridAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    // 取出格子
    public FunctionItem getItemAt(int position) {
        // A null or empty list yields null; otherwise an out-of-range position throws from
        // ArrayList.get.
        if (items == null || items.size() == 0) {
            return null;
        } else {
            return (FunctionItem) items.get(position);
        }
    }

    /**
     * Requires selectedPosition to be a valid index; at -1, its initial value,
     * ArrayList.remove(int) throws.
     */
    public void removeSelected() {
        items.remove(selectedPosition);
        selectedPosition = -1;
        dirty = true;
        TabUtils.saveTabs(items, context);
        notifyDataSetChanged();
    }

    /**
     * For start < end, moving 1 to 3 in [A,B,C,D,E] inserts B at 4, giving [A,B,C,D,B,E], then
     * removes index 1, giving [A,C,D,B,E]. For start > end, moving 3 to 1 inserts D at 1, giving
     * [A,D,B,C,D,E], then removes the shifted original at index 4, giving [A,D,B,C,E].
     */
    public void moveItem(int start, int end) {
        moveTarget = end;
        FunctionItem fromItem = getItemAt(start);
        if (start < end) {
            items.add(end + 1, fromItem);
            items.remove(start);
        } else {
            items.add(end, fromItem);
            items.remove(start + 1);
        }
        moved = true;
        dirty = true;/* 被移动过，数据需要更新了 */
        notifyDataSetChanged();
    }

    // 飞走的格子：先画成空白，飞行动画结束时由 refresh() 移除
    public void removeItem(int position) {
        setSelectedPosition(position);
    }

    // 飞行动画结束：移除 removeItem 标记的格子并保存
    public void refresh() {
        removeSelected();
    }

    public void addItem(FunctionItem item) {
        items.add(item);
        dirty = true;/* 更新了数据 */
        TabUtils.saveTabs(items, context);
        notifyDataSetChanged();
    }

    // 设置+格子
    public void setAddEnabled(boolean enabled) {
        addEnabled = enabled;
    }

    // 飞来的格子到位后调用：最后一格不再画成空白
    public void setEditMode(boolean editMode) {
        setAddEnabled(editMode);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setKeepMovedTitle(boolean isKeep) {
        keepMovedTitle = isKeep;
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
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, with 0 when the list is empty.
        return items == null || items.size() == 0 ? 0 : position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A new view is inflated on every call and contentView is ignored, so blanking one tile
        // never carries over to another position.
        contentView = LayoutInflater.from(context).inflate(R.layout.homepage_fragment_grid_item, null);
        titleView = (TextView) contentView.findViewById(R.id.gridView_item_title);
        iconView = (ImageView) contentView.findViewById(R.id.gridView_item_icon);
        FunctionItem item = getItemAt(position);/*
                                                         * 获取title和icon，准备填到View当中
                                                         */
        titleView.setText(item.getTitle());
        iconView.setImageResource(item.getIconRes());
        // Only the titles of positions 0 and 1 are disabled; since views are never reused, the
        // others stay enabled.
        if (position == 0 || position == 1) {
            titleView.setEnabled(false);
        }

        // Three independent checks can blank a tile by clearing its text and icon: the move target
        // after a move, the last tile while add is disabled, and the selected tile.
        if (moved && position == moveTarget && !keepMovedTitle) {/* 最终移動到的位置，需要特殊處理 */
            titleView.setText("");
            iconView.setImageResource(0);
        }
        if (!addEnabled && position == items.size() - 1) {/* 最後一個格子是添加按鈕 */
            titleView.setText("");
            iconView.setImageResource(0);
        }
        if (selectedPosition == position) {/* 選中的格子需要特殊處理 */
            titleView.setText("");
            iconView.setImageResource(0);
        }
        return contentView;
    }

}
