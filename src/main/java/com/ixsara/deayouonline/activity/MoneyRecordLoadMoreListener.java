/*
 * Load-more callback for MoneyRecordActivity that requests the next page, appended and without a
 * dialog, until currentPage passes pageCount.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.LoadMoreListener;

class MoneyRecordLoadMoreListener implements LoadMoreListener {
	final MoneyRecordActivity activity;
	
	MoneyRecordLoadMoreListener(MoneyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// e.g. with pageCount 3, currentPage 3 still requests, while currentPage 4 only toasts and
		// stops the footer.
		if(activity.pageCount>=activity.currentPage){
			activity.requestRecords(false,true);
		}else{
			//结束LoadMore
			ToastUtil.showShort("已经是最后一页");
			activity.listView.stopLoadMore();
		}
	}

}
