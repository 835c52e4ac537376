/*
 * Calls XListView.onScrollIdle() each time scrolling settles into SCROLL_STATE_IDLE. That method
 * decides whether the bottom was reached and more should load. The per-frame onScroll does
 * nothing.
 */
package com.ixsara.deayouonline.view;

import android.widget.AbsListView;

/**
 * XListView 滚动停止时检查是否到了列表底部
 */
class XListViewScrollListener implements AbsListView.OnScrollListener {
    final XListView listView;

    XListViewScrollListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            listView.onScrollIdle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
