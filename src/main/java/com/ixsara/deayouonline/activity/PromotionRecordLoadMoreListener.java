/*
 * Fetches the next page of PromotionOfRecordActivity's records when the list asks for more. It
 * shares page, totalPages and the search fields with PromotionRecordRefreshListener.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.ningchuangcaifu.R;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.LoadMoreListener;

class PromotionRecordLoadMoreListener implements LoadMoreListener {

	final PromotionOfRecordActivity activity;

	PromotionRecordLoadMoreListener(PromotionOfRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// page is 1-based. With totalPages 3, pages 2 and 3 can still be fetched. After that the
		// tip is shown and the footer is stopped.
		if (activity.page < activity.totalPages) {
			activity.page++;
			// Uses the same filter rule as refresh, with true as the last argument.
			if (activity.searching) {
				// page has already been incremented, so loadRecords fetches the new page.
				activity.loadRecords(activity.searching, activity.searchUsername, activity.searchStartTime, activity.searchEndTime, true);
			}else {
				activity.loadRecords(activity.searching, "", "", "", true);
			}
		} else {
			ToastUtil.showShort(R.string.loading_for_more_tips);
			// No request runs in this branch, so nothing else would stop the footer; it is stopped
			// here.
			activity.listView.stopLoadMore();
		}
	}

}
