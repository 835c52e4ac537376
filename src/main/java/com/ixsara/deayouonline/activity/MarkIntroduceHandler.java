/*
 * Fills MarkIntroduceActivity's items from the loan-description response. The borrower description
 * comes from activity.borrowContents, and three more sections come from the response fields
 * borrow_account, borrow_account_use and risk. Blank values are skipped, so the list holds zero to
 * four items in that fixed order, and the adapter is notified at the end. onStart and onFinish
 * show and dismiss the activity's shared loader.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MarkIntroduceHandler extends AsyncResponseHandler {
	final MarkIntroduceActivity activity;
	
	MarkIntroduceHandler(MarkIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			// Cleared first, so a repeated response replaces the sections instead of adding
			// duplicates.
			activity.items.clear();
			JSONObject obj = new JSONObject(responseBody);
			
			if (!StringUtil.isBlank(activity.borrowContents)) {
				MarkIntroduceItem item = new MarkIntroduceItem(activity);
				
				item.content = activity.borrowContents;
				item.title = "借款方商业描述";
				
				activity.items.add(item);
			}
			
			// getString throws when a key is absent; control then jumps to the catch, and the
			// later sections and the adapter refresh are skipped.
			if (!StringUtil.isBlank(obj.getString("borrow_account"))) {
				MarkIntroduceItem item = new MarkIntroduceItem(activity);
				
				item.content = obj.getString("borrow_account");
				item.title = "借款方资产状况";
				
				activity.items.add(item);
			}
			
			if (!StringUtil.isBlank(obj.getString("borrow_account_use"))) {
				MarkIntroduceItem item = new MarkIntroduceItem(activity);
				
				item.content = obj.getString("borrow_account_use");
				item.title = "借款方资金用途";
				
				activity.items.add(item);
			}
			
			if (!StringUtil.isBlank(obj.getString("risk"))) {
				MarkIntroduceItem item = new MarkIntroduceItem(activity);
				
				item.content = obj.getString("risk");
				item.title = "风险控制措施";
				
				activity.items.add(item);
			}
			
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, responseBody);
	}
	@Override
	public void onFinish(String tag) {
		activity.loader.dismiss();
		super.onFinish(tag);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String tag) {

		if (activity.loader == null) {
			activity.loader = LoadingDialog.create(activity);
		}
		activity.loader.show();
	}
}
