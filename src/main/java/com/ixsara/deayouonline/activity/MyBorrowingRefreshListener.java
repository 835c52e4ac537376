/*
 * Pull-to-refresh callback that resets MyBorrowingActivity to page 1 and reloads an unfiltered
 * list, replacing the rows without a dialog.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

class MyBorrowingRefreshListener implements OnRefreshListener {
	final MyBorrowingActivity activity;
	
	MyBorrowingRefreshListener(MyBorrowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if(activity.records!=null){
			activity.currentPage=1;
			activity.requestBorrowList(false,false,null,null,null,null);
		}
	}
}
