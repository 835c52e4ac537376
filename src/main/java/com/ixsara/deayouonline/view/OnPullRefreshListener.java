package com.ixsara.deayouonline.view;

/**
 * PullToRefreshView 下拉刷新监听器：内容在顶部被拉下并松开时调用。
 */
public interface OnPullRefreshListener {

    /**
     * 下拉刷新。保持刷新状态，直到调用 PullToRefreshView.stopRefresh()。
     */
    void onRefresh();
}
