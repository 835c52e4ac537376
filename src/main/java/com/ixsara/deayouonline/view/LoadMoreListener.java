package com.ixsara.deayouonline.view;

/**
 * XListView 加载更多监听器：滑到列表底部、在底部上拉或点击底部栏时调用。
 */
public interface LoadMoreListener {

    /**
     * 加载更多。列表保持加载状态，直到调用 XListView.stopLoadMore()。
     */
    void onLoadMore();
}
