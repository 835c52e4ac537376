/*
 * On pull-to-refresh, empties tenders and updates the list at once, then resets page to 1 and
 * reloads, so the page the handler appends becomes the whole list.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

class TransactionRefreshListener implements OnRefreshListener
{
    final TransactionRecordsActivity activity;

    TransactionRefreshListener(TransactionRecordsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.tenders.clear();
        activity.adapter.notifyDataSetChanged();
        activity.page = 1;
        activity.loadTenders();
    }
}
