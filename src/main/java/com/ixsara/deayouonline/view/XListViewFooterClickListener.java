/*
 * Sends clicks on XListView's footer bar to startLoadMore(), which ignores them while loading,
 * when load-more is off, or when no listener is set.
 */
package com.ixsara.deayouonline.view;

import android.view.View;

/**
 * 点击 XListView 底部栏：加载更多
 */
class XListViewFooterClickListener implements View.OnClickListener {
    final XListView listView;

    XListViewFooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
