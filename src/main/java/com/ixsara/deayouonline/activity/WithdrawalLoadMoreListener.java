/*
 * At the end of the list, loads the next page of withdrawal or recharge records, as isCash
 * selects, passing true as the append flag. Once page has reached totalPages, it shows a no-more
 * tip and stops the load-more indicator instead.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.LoadMoreListener;
import com.ixsara.ningchuangcaifu.R;

/**
 * totalPages holds total_page from the last list response, so it marks the last page.
 */
class WithdrawalLoadMoreListener implements LoadMoreListener
{
    final TopUp_WithdrawalActivity activity;

    WithdrawalLoadMoreListener(TopUp_WithdrawalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMore()
    {
        if (activity.isCash)
        {
            // Example: with page 2 and totalPages 3, page becomes 3 and that page is fetched. On
            // the next call 3 < 3 is false, so the tip is shown.
            if (activity.page < activity.totalPages)
            {
                activity.page++;
                activity.loadCashList(true);
            }
            else
            {
                ToastUtil.showShort(R.string.loading_for_more_tips);
                activity.listView.stopLoadMore();
            }
        }
        else
        {
            if (activity.page < activity.totalPages)
            {
                activity.page++;
                activity.loadRechargeList(true);
            }
            else
            {
                ToastUtil.showShort(R.string.loading_for_more_tips);
                activity.listView.stopLoadMore();
            }
        }
    }
}
