package com.ixsara.deayouonline.view;

/**
 * 上拉加载监听器（PullToRefreshView 等）：内容在底部被上拉并松开时调用。
 */
public interface OnLoadMoreListener {

    /**
     * 加载更多。保持加载状态，直到调用该视图的 stopLoadMore()。
     */
    void onLoadMore();
}
