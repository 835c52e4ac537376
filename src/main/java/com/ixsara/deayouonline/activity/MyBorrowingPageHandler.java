/*
 * Parses one page of the user's borrowing records into MyBorrowingActivity.records and redraws the
 * list. showProgress chooses between the shared loader dialog and the list's own refresh or
 * load-more indicator, and onFinish closes whichever was used. append keeps the current rows for
 * load-more instead of clearing them. total_page is stored in pageCount for the load-more
 * listener.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.model.BorrowRecordModel;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyBorrowingPageHandler extends AsyncResponseHandler {
	final MyBorrowingActivity activity;
	private final boolean showProgress;
    private final boolean append;
	
	MyBorrowingPageHandler(MyBorrowingActivity activity, boolean showProgress, boolean append) {
		this.activity = activity;
		this.showProgress = showProgress;
		this.append = append;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,String responseBody) {
		if(!append){
			activity.records.clear();
		}
		try {
			JSONObject object=new JSONObject(responseBody);
			activity.pageCount=object.getInt("total_page");
			JSONArray array=object.getJSONArray("list");
			// Every empty page shows this toast, including a load-more page that adds nothing.
			if(array.length()==0){
				ToastUtil.showShort("你没有个人借款记录，快去借款吧");
			}
			for (int i = 0; i < array.length(); i++) {
				BorrowRecordModel record = new BorrowRecordModel();
				JSONObject data = (JSONObject) array.get(i);
				record.setName(data.getString("name"));
				record.setAccount(data.getString("account"));
				record.setRepayAccountAll(data.getString("repay_account_all"));
				record.setRepayAccountYes(data.getString("repay_account_yes"));
				record.setRepayAccountWait(data.getString("repay_account_wait"));
				record.setStatusTypeName(data.getString("status_type_name"));
				// Both time fields go through DateUtil.parse; status is the only field read as an
				// int.
				record.setBorrowSuccessTime(DateUtil.parse(data.getString("borrow_success_time")));
				record.setRepayLastTime(DateUtil.parse(data.getString("repay_last_time")));
				record.setBorrowType(data.getString("borrow_type"));
				record.setBorrowNid(data.getString("borrow_nid"));
				record.setStatus(data.getInt("status"));
				activity.records.add(record);
			}
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			// On a parse error the adapter is still notified, so rows cleared above or added
			// before the error are shown.
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFinish(String tag) {
		if (showProgress) {
			activity.loader.dismiss();
		}else {
			if(append)activity.listView.stopLoadMore();
			else activity.listView.stopRefresh();
		}
		super.onFinish(tag);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String tag) {

		// Created even without showProgress, so the field is already set for later requests that
		// do show it.
		if (activity.loader == null) {
			activity.loader = LoadingDialog.create(activity);
		}
		if (showProgress) {
			activity.loader.show();
		}
		super.onStart(tag);
	}
}
