/*
 * Handles the bank card update request. onSuccess reads "result" and, when it contains "success",
 * toasts the success message, sets result code 11 with an empty intent and finishes the activity.
 * onStart creates the loading dialog when it is absent and shows it, onFinish dismisses it, and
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

class UpdateBankCardResponseHandler extends AsyncResponseHandler {
	final UpdateBankCardAuthenticationActivity activity;

	UpdateBankCardResponseHandler(UpdateBankCardAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject respond = new JSONObject(content);
			String result = respond.getString("result");
			// A substring test, not equality: a result such as "ok_success" also counts as success
			// and finishes the screen.
			if (result.contains("success")) {
				ToastUtil.showShort("修改成功！");
				activity.setResult(11, new Intent());
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
		// Relies on onStart having created loadingDialog.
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
