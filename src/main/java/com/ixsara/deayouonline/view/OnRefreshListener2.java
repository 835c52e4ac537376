package com.ixsara.deayouonline.view;

/**
 * DyListView 下拉刷新监听器：列表在顶部被拉下并松开时调用 onRefresh()，列表保持刷新状态直到 stopRefresh()。
 */
public interface OnRefreshListener2 extends OnRefreshListener {
}
