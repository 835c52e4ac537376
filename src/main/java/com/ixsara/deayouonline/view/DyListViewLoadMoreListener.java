/*
 * Adapts an OnLoadMoreListener to the LoadMoreListener type that XListView takes, forwarding
 * onLoadMore unchanged.
 */
package com.ixsara.deayouonline.view;

/**
 * 把 DyListView 的 OnLoadMoreListener 接到 XListView 的加载更多上
 */
class DyListViewLoadMoreListener implements LoadMoreListener {
    private final OnLoadMoreListener listener;

    DyListViewLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadMore() {
        listener.onLoadMore();
    }
}
