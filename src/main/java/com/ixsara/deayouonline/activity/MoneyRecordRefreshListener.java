/*
 * Pull-to-refresh callback that resets MoneyRecordActivity to page 1 and reloads the records,
 * replacing the list without a dialog.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

class MoneyRecordRefreshListener implements OnRefreshListener {
	final MoneyRecordActivity activity;
	
	MoneyRecordRefreshListener(MoneyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if(activity.records!=null){
			activity.currentPage=1;
			activity.requestRecords(false,false);
		}
	}
}
