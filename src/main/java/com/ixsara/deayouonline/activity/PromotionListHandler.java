/*
 * Parses a page of promotion records into MyPromotionActivity.items. With append false (refresh)
 * the list is cleared first; with append true (load more) new rows go after the old ones. The
 * "total_page" value is stored in activity.totalPages, and PromotionLoadMoreListener compares it
 * with page to decide whether to request more. Each record takes its tender and borrow totals from
 * nested objects. No loading dialog is used.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.bean.PromotionItem;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PromotionListHandler extends AsyncResponseHandler {
	
	final MyPromotionActivity activity;
	private final boolean append;
	
	
	PromotionListHandler(MyPromotionActivity activity, boolean append) {
		this.activity = activity;
		this.append = append;
	}
	
	@Override
	public void onStart(String content) {
		
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		if (!append) {
			activity.items.clear();
		}
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("list");
			// The toast checks only this page's array, so an empty later page also shows it.
			if (array.length() == 0) {
				
				  ToastUtil.showShort("你没有个人推广记录，快去推广吧");
			}
			activity.totalPages = object.getInt("total_page");
			
			for (int i = 0; i < array.length(); i++) {
				PromotionItem item = new PromotionItem();
				JSONObject obj = array.getJSONObject(i);
				item.setUserName(obj.getString("username"));
				JSONObject tender = obj.getJSONObject("tender");
				item.setTenderAccount(tender.getString("account_all"));
				JSONObject borrow = obj.getJSONObject("borrow");
				item.setBorrowAccount(borrow.getString("account_all"));
				activity.items.add(item);
			}
			// Both indicators are stopped whatever append is, so the gesture that started the
			// request is always closed.
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.adapter.notifyDataSetChanged();
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		super.onSuccess(statusCode, headers, result);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		  ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onFinish(String content) {
		
		super.onFinish(content);
	}
	
}
