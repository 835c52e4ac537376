package com.ixsara.deayouonline.view;

/**
 * XListView 下拉刷新监听器：列表在顶部被拉下并松开时调用。
 */
public interface OnRefreshListener {

    /**
     * 下拉刷新。列表保持刷新状态，直到调用 XListView.stopRefresh()。
     */
    void onRefresh();
}
