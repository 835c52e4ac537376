/*
 * Pull-to-refresh for the investment list: resets currentPage to 1 and requests without the dialog
 * and without append, so the handler clears records before parsing.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

/**
 * 投资记录刷新
 */
class InvestmentRefreshListener implements OnRefreshListener {
	
	final MyInvestmentActivity activity;
	
	
	InvestmentRefreshListener(MyInvestmentActivity myInvestmentActivity) {
		activity = myInvestmentActivity;
	}
	
	@Override
	public void onRefresh() {
		
		// Nothing is requested while records is still null.
		if (activity.records != null) {
			activity.currentPage = 1;
			activity.requestInvestmentList(false, false, null, null,
					null, null);
		}
	}
	
}
