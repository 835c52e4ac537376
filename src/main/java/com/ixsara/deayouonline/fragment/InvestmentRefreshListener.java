/*
 * Reloads the investment list from page 1 on pull-down, keeping the fragment's current filters.
 */
package com.ixsara.deayouonline.fragment;

/**
 * ListView刷新监听器
 *
 */
class InvestmentRefreshListener  implements com.ixsara.deayouonline.view.OnRefreshListener2 {
    final InvestmentFragment owner;//InvestmentFragment 页面

    InvestmentRefreshListener(InvestmentFragment fragment) {
        owner = fragment;
    }

    /**
     * 下拉刷新时调用
     */
    public void onRefresh() {
        owner.cpage = 1;
        // Passes false as the second argument, where load-more passes true.
        owner.loadInvest(owner.order,
                false, owner.accountStatus, owner.period,
                owner.borrowType, owner.apr, false);
    }

}
