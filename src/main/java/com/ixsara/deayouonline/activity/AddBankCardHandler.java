/*
 * Handles the server's reply to an add-bank-card request for AddBankCardAuthenticationActivity.
 * onStart shows a loading dialog stored on the activity, and onFinish dismisses it. onSuccess
 * reads the "result" field; when it contains "success", it toasts, returns result code 11 and
 * closes the screen. Failures toast the content the server sent.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡网络
 */

class AddBankCardHandler extends AsyncResponseHandler {
	
	final AddBankCardAuthenticationActivity activity;
	
	
	AddBankCardHandler(AddBankCardAuthenticationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		
		try {
            String resultString = new JSONObject(result).getString("result");
			
			if (resultString.contains("success")) {
				ToastUtil.showShort("添加成功！");
				// The launching screen receives code 11 with an empty Intent in its result
				// callback.
				activity.setResult(11,new Intent());
				activity.finish();
			} 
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
		// The dialog is created once per activity and reused by later requests.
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
