package com.ixsara.deayouonline.fragment;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.ningchuangcaifu.R;

/**
 * ListView上拉加载更多监听器**/
class InvestmentLoadMoreListener implements com.ixsara.deayouonline.view.OnLoadMoreListener {
    final InvestmentFragment owner;//InvestmentFragment 页面

    /**
     * 构造方法
     * @param fragment
     */
    InvestmentLoadMoreListener(InvestmentFragment fragment) {
        owner = fragment;
    }

    /**
     * 上拉加载更多时调用
     */
    @Override
    public void onLoadMore() {
        // totalPages holds total_page from InvestmentListCallback. With 3 pages, requests stop
        // once cpage reaches 3.
        if (owner.cpage < owner.totalPages) {
            owner.cpage += 1;
            owner.loadInvest(owner.order, true,
                    owner.accountStatus, owner.period,
                    owner.borrowType, owner.apr, false);
        } else {
            ToastUtil.showShort(R.string.loading_for_more_tips);
            // The footer is stopped here, since no request is made that would stop it.
            owner.listView.stopLoadMore();
        }
    }
}
