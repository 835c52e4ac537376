/*
 * Fills MyPromotionActivity's summary views from the promotion info response. The invited-user
 * count and total commission come from the top level, and the other two values come from the
 * "account" fields of the nested "borrow" and "tender" objects. Parsing stops at the first missing
 * key, and views not yet filled keep their old text. A loading dialog stored on the activity is
 * shown in onStart and dismissed in onFinish; failures toast the content.
 */
package com.ixsara.deayouonline.activity;

import android.util.Log;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PromotionInfoHandler extends AsyncResponseHandler {
	
	final MyPromotionActivity activity;
	
	
	PromotionInfoHandler(MyPromotionActivity myPromotionActivity) {
		activity = myPromotionActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		// The raw response body is written to the error log under the tag "content".
		Log.e("content", result);
		
		try {
			JSONObject json = new JSONObject(result);
			activity.inviteNumberView.setText(json.getString("user_num"));
			activity.totalCommissionView.setText(json.getString("account"));
			
			JSONObject borrow = json.getJSONObject("borrow");
			activity.borrowingCutView.setText(borrow.getString("account"));
			
			JSONObject tender = json.getJSONObject("tender");
			activity.investmentCommissionView.setText(tender.getString("account"));
			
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
	public void onStart(String content) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		
		activity.loadingDialog.show();
	}
	
	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		super.onFinish(content);
	}
}
