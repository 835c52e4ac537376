/*
 * Answers a load-more request on CommonProblemsActivity's problemListView by stopping the footer
 * at once, so no further page is ever fetched.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.LoadMoreListener;

class CommonProblemsLoadMoreListener implements LoadMoreListener {
	final CommonProblemsActivity activity;

	CommonProblemsLoadMoreListener(CommonProblemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.problemListView.stopLoadMore();
	}
}
