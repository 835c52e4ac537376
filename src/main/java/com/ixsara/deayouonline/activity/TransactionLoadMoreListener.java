package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.LoadMoreListener;
import com.ixsara.ningchuangcaifu.R;

class TransactionLoadMoreListener implements LoadMoreListener
{
    final TransactionRecordsActivity activity;

    TransactionLoadMoreListener(TransactionRecordsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMore()
    {
        // totalPages is total_page from the last response. Once page reaches it, a tip is shown
        // and load-more stops.
        if (activity.page < activity.totalPages)
        {
            activity.page++;
            activity.loadTenders();
        }
        else
        {
            ToastUtil.showShort(R.string.loading_for_more_tips);
            activity.listView.stopLoadMore();
        }
    }
}
