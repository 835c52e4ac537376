/*
 * Subclass of XListView whose only addition is a setOnLoadMoreListener taking an
 * OnLoadMoreListener, adapted through DyListViewLoadMoreListener.
 */
package com.ixsara.deayouonline.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 投资列表：下拉刷新（OnRefreshListener2）、上拉或滑到底部加载更多（OnLoadMoreListener）的 XListView。
 * 头部是第 0 行，条目点击的 position 比数据下标大 1。
 */
public class DyListView extends XListView {

    public DyListView(Context context) {
        super(context);
    }

    public DyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载更多时调用 listener.onLoadMore()，列表保持加载状态直到 stopLoadMore()。
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // A null listener is passed on as null instead of being wrapped.
        setOnLoadMoreListener(listener == null ? null : new DyListViewLoadMoreListener(listener));
    }
}
