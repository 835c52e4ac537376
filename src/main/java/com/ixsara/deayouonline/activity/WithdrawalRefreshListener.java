/*
 * On pull-to-refresh, resets page to 1 and reloads the list that isCash selects, passing false
 * where load-more passes true.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

class WithdrawalRefreshListener implements OnRefreshListener
{
    final TopUp_WithdrawalActivity activity;

    WithdrawalRefreshListener(TopUp_WithdrawalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.page = 1;
        if (activity.isCash)
        {
            activity.loadCashList(false);
        }
        else
        {
            activity.loadRechargeList(false);
        }
    }
}
