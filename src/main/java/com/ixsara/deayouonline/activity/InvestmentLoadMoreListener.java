/*
 * Requests more investment records when the list asks for them, with no dialog and with append set
 * so existing rows stay; currentPage is not changed here.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.LoadMoreListener;

/**
 * 投资记录加载
 */

class InvestmentLoadMoreListener implements LoadMoreListener {
	
	final MyInvestmentActivity activity;
	
	
	InvestmentLoadMoreListener(MyInvestmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		
		
		activity.requestInvestmentList(false, true, null, null, null, null);
		
	}
}
