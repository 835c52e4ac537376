/*
 * Connects the problem list's pull-to-refresh gesture to CommonProblemsActivity, so each pull
 * calls loadProblems again.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

class CommonProblemsRefreshListener implements OnRefreshListener {
	final CommonProblemsActivity activity;

	CommonProblemsRefreshListener(CommonProblemsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		activity.loadProblems();
	}
}
