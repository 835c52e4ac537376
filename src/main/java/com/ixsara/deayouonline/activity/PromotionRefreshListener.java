/*
 * Pull-to-refresh for the promotion list: resets page to 1 and reloads without append, so the
 * handler replaces all rows.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.view.OnRefreshListener;

/**
 * 我的推广刷新
 */
class PromotionRefreshListener implements OnRefreshListener {
	
	final MyPromotionActivity activity;
	
	
	PromotionRefreshListener(MyPromotionActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.loadPromotionList(false);
	}
	
}
