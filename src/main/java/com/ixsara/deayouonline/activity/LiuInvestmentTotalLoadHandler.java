/*
 * Shows the earnings computed for LiuInvestmentActivity: onSuccess writes the "all" value with a
 * "元" suffix into earningsTv, so "8.00" becomes "8.00元". It uses the activity's dataLoader dialog,
 * creating it on the first start, showing it in onStart and dismissing it in onFinish. onFailure
 * toasts the error content.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LiuInvestmentTotalLoadHandler extends AsyncResponseHandler {

	private final LiuInvestmentActivity activity;

	LiuInvestmentTotalLoadHandler(LiuInvestmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			activity.earningsTv.setText(jsonObject.getString("all") + "元");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String message) {

		activity.dataLoader.dismiss();
		super.onFinish(message);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String message) {
		if (activity.dataLoader == null) {
			activity.dataLoader = LoadingDialog.create(activity);
		}
		activity.dataLoader.show();
	}

}
