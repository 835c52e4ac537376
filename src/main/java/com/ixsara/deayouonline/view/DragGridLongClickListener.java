/*
 * Hands each long press on a grid item to DragGrid.startDrag, whose result tells the grid whether
 * the long press was consumed.
 */
package com.ixsara.deayouonline.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按格子开始拖动
 */
class DragGridLongClickListener implements AdapterView.OnItemLongClickListener {
    final DragGrid grid;

    DragGridLongClickListener(DragGrid grid) {
        this.grid = grid;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return grid.startDrag(position, view);
    }
}
