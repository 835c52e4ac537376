/*
 * Load-more callback for MyBorrowingActivity that requests the next page, appended and without a
 * dialog, with every filter argument null.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.LoadMoreListener;

class MyBorrowingLoadMoreListener implements LoadMoreListener {
	final MyBorrowingActivity activity;
	
	MyBorrowingLoadMoreListener(MyBorrowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Requests while currentPage is at most pageCount; past that, e.g. page 5 of 4, it toasts
		// and stops the footer.
		if(activity.pageCount>=activity.currentPage){
			activity.requestBorrowList(false,true,null,null,null,null);
		}else{
			//结束LoadMore
			ToastUtil.showShort("已经是最后一页");
			activity.listView.stopLoadMore();
		}
	}

}
