/*
 * Handles taps on borrowing grid cells: every position shows the same short toast, telling the
 * user to publish borrowing through the website rather than the phone.
 */
package com.ixsara.deayouonline.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixsara.deayouonline.util.ToastUtil;

class MyBorrowingItemClickListener implements AdapterView.OnItemClickListener{
	final MyBorrowingFragment fragment;
	
	MyBorrowingItemClickListener(MyBorrowingFragment borrowingFragment){
		this.fragment = borrowingFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ToastUtil.showShort("手机端暂不支持借款标发布，请登录网站发布借款");
	}
}
