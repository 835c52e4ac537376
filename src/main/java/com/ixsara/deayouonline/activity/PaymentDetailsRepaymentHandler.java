/*
 * Builds the repayment schedule for PaymentDetailsActivity. Each element of the "list" array
 * becomes a RepaymentItem added to the activity's items, and the adapter is notified. This handler
 * never clears items, so each run adds rows after the ones already there. It shares the activity's
 * loadingDialog with PaymentDetailsInfoHandler, whose onSuccess starts this request.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.bean.RepaymentItem;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 回款明细加载
 */

class PaymentDetailsRepaymentHandler extends AsyncResponseHandler {
	
	final PaymentDetailsActivity activity;
	
	
	PaymentDetailsRepaymentHandler(PaymentDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		
		try {
			JSONObject json = new JSONObject(result);
			JSONArray ja = json.getJSONArray("list");
			RepaymentItem obj = null;
			for (int i = 0; i < ja.length(); i++) {
				obj = new RepaymentItem();
				JSONObject object = (JSONObject) ja.get(i);
				obj.setRecoverPeriod(object.getString("recover_period"));
				// recover_time is passed through DateUtil.formatTime, as addtime is in the
				// investment list.
				obj.setRecoverTime(DateUtil.formatTime(object.getString("recover_time")));// 回款时间
				// The three amounts are read with getDouble, so a value that is not a number
				// throws JSONException and stops the loop; rows already added remain.
				obj.setRecoverAccount(object.getDouble("recover_account")); // 应收本息
				obj.setRecoverCapitalYes(object.getDouble("recover_capital_yes")); // 应收本金
				obj.setRecoverInterestYes(object.getDouble("recover_interest_yes")); // 应收利息
				obj.setLateDays(object.getString("late_days"));
				obj.setStatus(object.getString("r_status"));
				activity.items.add(obj);
				// This runs inside the loop, so the list is notified once per row rather than once
				// at the end.
				activity.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public void onFailure(Throwable error, String content) {
		
	 ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String content) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		
		activity.loadingDialog.show();
		
		super.onStart(content);
	}
	
	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		super.onFinish(content);
	}
	
}
