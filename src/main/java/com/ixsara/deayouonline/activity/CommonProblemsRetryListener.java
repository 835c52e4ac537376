package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.LoadMoreListener;

class CommonProblemsRetryListener implements LoadMoreListener {
	final CommonProblemsActivity activity;

	CommonProblemsRetryListener(CommonProblemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.problemListView.stopLoadMore();
	}
}
