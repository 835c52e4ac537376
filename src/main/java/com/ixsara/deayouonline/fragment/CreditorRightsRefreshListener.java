/*
 * On pull-to-refresh, resets the fragment to page 1 and reloads with its current type and date
 * range, passing false where the load-more listener passes true.
 */
package com.ixsara.deayouonline.fragment;

import com.ixsara.deayouonline.view.OnPullRefreshListener;

class CreditorRightsRefreshListener implements OnPullRefreshListener {
	final CreditorRightsTransferFragment fragment;

	CreditorRightsRefreshListener(CreditorRightsTransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.currentPage = 1;
		fragment.loadList(fragment.currentPage, fragment.type,
				fragment.startDate, fragment.endDate, false, false);
	}
}
