/*
 * Parses a page of investment records from the "list" array into MyInvestmentActivity.records and
 * refreshes the activity's adapter. Three callers share this handler. The first load passes
 * showLoading true and uses the activity's loading dialog. Pull-to-refresh (append false) and
 * load-more (append true) run without the dialog, and onFinish stops the list's matching indicator
 * instead. The handler writes to the activity's records, adapter, loader and listView.
 */
package com.ixsara.deayouonline.activity;

import android.widget.Toast;

import com.ixsara.deayouonline.bean.MyInvestmentItem;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资记录网络请求
 */
class InvestmentListHandler extends AsyncResponseHandler {
	
	final MyInvestmentActivity activity;
	private final boolean showLoading;
	private final boolean append;
	
	
	/**
	 * show chooses the dialog over the list indicators; append chooses whether existing rows are
	 * kept.
	 */
	InvestmentListHandler(MyInvestmentActivity myInvestmentActivity, boolean show, boolean append) {
		activity = myInvestmentActivity;
		showLoading = show;
		this.append = append;
	}
	
	/**
	 * With append false the list is cleared before parsing, so a refresh replaces the rows. With
	 * append true, the new rows go after the existing ones. A refresh whose body fails to parse
	 * leaves the list empty. The adapter is told of every outcome.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		
		if (!append) {
			activity.records.clear();
		}
		MyInvestmentItem item = null;
		try {
			JSONObject json = new JSONObject(result);
			JSONArray ja = json.getJSONArray("list");
			
			// Each getString throws when a key is missing, which ends the loop; rows added before
			// that stay in the list.
			for (int i = 0; i < ja.length(); i++) {
				
				item = new MyInvestmentItem();
				JSONObject object = (JSONObject) ja.get(i);
				
				item.setBorrowName(object.getString("borrow_name"));//标题
				item.setAccountTender(object.getString("account_tender"));//投标总额
				item.setRecoverAccountAllInterest(object.getString("recover_account_all_interest"));
				item.setRecoverAccountAllInterestYes(object.getString("recover_account_all_interest_yes"));//已收	
				item.setRecoverAccountAllInterestWait(object.getString("recover_account_all_interest_wait"));//待收	
				item.setStatusTypeName(object.getString("status_type_name"));//状态		
				// addtime is passed through DateUtil.formatTime before it is stored.
				item.setAddTime(DateUtil.formatTime(object.getString("addtime")));   //时间转换	 
				item.setId(object.getString("id"));   //id	 
				item.setBorrowNid(object.getString("borrow_nid"));
				activity.records.add(item);
			}
			activity.adapter.notifyDataSetChanged();
			// The empty-list toast checks the whole list after parsing, so a load-more that adds
			// nothing to a non-empty list shows no toast.
			if (activity.records.size() == 0) {
			  	  ToastUtil.showShort("你没有个人投资记录，快去投资吧");
			}
		} catch (JSONException e) {
			activity.adapter.notifyDataSetChanged();
			if (activity.records.size() == 0) {
				Toast.makeText(this.activity, "没有个人投资记录，快去投资吧",
						3000).show();
			}
		}
		
	}
	@Override
	public void onFinish(String content) {
		// Exactly one indicator is closed: the dialog when it was shown, otherwise the load-more
		// footer for appends or the refresh header for refreshes.
		if (showLoading) {
			activity.loader.dismiss();
		} else {
			
			if (append) {
				activity.listView.stopLoadMore();
			} else {
				activity.listView.stopRefresh();
			}
		}
		super.onFinish(content);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String content) {
		// The dialog is created even when it will not be shown, so the activity's loader field is
		// set after any request starts.
		if (activity.loader == null) {
			activity.loader = LoadingDialog.create(activity);
		}
		
		if (showLoading) {
			activity.loader.show();
		}
		super.onStart(content);
	}
	
}
