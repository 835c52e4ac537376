/*
 * Handles the verification code check on the change-phone screen. When the response's "result"
 * equals "success", it starts MobilePhoneRebindActivity and finishes the current screen. onStart
 * and onFinish show and dismiss the activity's shared loading dialog, creating it when absent, and
 * failures toast the response text.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * 验证验证码响应
 */
class UpDataMobilePhoneSuccessHandler extends AsyncResponseHandler {
	final UpDataMobilePhoneActivity activity;

	UpDataMobilePhoneSuccessHandler(UpDataMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject respond = new JSONObject(content);
			String result = respond.getString("result");
			if (result.equals("success")) {
				// Any other result, or a parse error, keeps this screen open and starts nothing.
				activity.startActivity(new Intent(activity,
						MobilePhoneRebindActivity.class));
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		super.onFinish(content);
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
}
