/*
 * Reloads PromotionOfRecordActivity's records from the first page on pull-to-refresh.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

class PromotionRecordRefreshListener implements OnRefreshListener {

	final PromotionOfRecordActivity activity;

	PromotionRecordRefreshListener(PromotionOfRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 and passes false as the last argument. Load-more
		// passes true.
		activity.page = 1;
		// The search filters are sent only while a search is active. Otherwise empty strings are
		// sent.
		if (activity.searching) {
			// The arguments match load-more except for the last flag, so a refreshed list keeps
			// the current search.
			activity.loadRecords(activity.searching, activity.searchUsername, activity.searchStartTime, activity.searchEndTime, false);
		} else {
			activity.loadRecords(activity.searching, "", "", "", false);
		}
	}

}
