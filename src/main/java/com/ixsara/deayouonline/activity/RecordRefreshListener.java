/*
 * On pull-to-refresh, resets pageNumber to 1 and calls loadRecords(false, false). A null records
 * list skips both steps.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

class RecordRefreshListener implements OnRefreshListener {

	final QuotaRecordActivity activity;

	RecordRefreshListener(QuotaRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.records != null) {
			activity.pageNumber = 1;
			activity.loadRecords(false, false);
		}
	}

}
