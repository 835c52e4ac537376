package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.LoadMoreListener;

class RecordLoadMoreListener implements LoadMoreListener {

	final QuotaRecordActivity activity;

	RecordLoadMoreListener(QuotaRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// totalPages holds the server's total_page. With 3 pages, loading runs while pageNumber is
		// 3 or less.
		if (activity.totalPages >= activity.pageNumber) {
			activity.loadRecords(false, true);
		} else {
			ToastUtil.showShort("已经是最后一页");
			activity.recordListView.stopLoadMore();
		}
	}

}
