/*
 * Loads the next promotion page while page is below totalPages, e.g. page 2 of 3 becomes 3 and is
 * requested with append. On the last page it toasts a hint and closes the load-more footer without
 * making a request.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.LoadMoreListener;
import com.ixsara.ningchuangcaifu.R;

/**
 * 我的推广加载
 */

class PromotionLoadMoreListener implements LoadMoreListener {
	
	final MyPromotionActivity activity;
	
	
	PromotionLoadMoreListener(MyPromotionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		
		if (activity.page < activity.totalPages) {
			activity.page++;
			activity.loadPromotionList(true);
		} else {
			ToastUtil.showShort(R.string.loading_for_more_tips);
			// No request runs in this branch, so no handler would stop the footer otherwise.
			activity.listView.stopLoadMore();
		}
	}
	
}
