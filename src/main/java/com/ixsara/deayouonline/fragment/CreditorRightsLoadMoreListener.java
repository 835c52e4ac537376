/*
 * Handles the list's load-more gesture. While currentPage is below totalPages, it advances one
 * page and loads it with the fragment's current type and date range. On the last page it shows a
 * toast and stops the loading indicator.
 */
package com.ixsara.deayouonline.fragment;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.OnLoadMoreListener;
import com.ixsara.ningchuangcaifu.R;

class CreditorRightsLoadMoreListener implements OnLoadMoreListener {
	final CreditorRightsTransferFragment fragment;

	CreditorRightsLoadMoreListener(CreditorRightsTransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		if (fragment.currentPage < fragment.totalPages) {
			fragment.currentPage++;
			fragment.loadList(fragment.currentPage, fragment.type,
					fragment.startDate, fragment.endDate, true, false);
		} else {
			ToastUtil.showShort(R.string.loading_for_more_tips);
			fragment.refreshLayout.stopLoadMore();
		}
	}
}
