/*
 * Handles the response to submitting an investment from InvestmentActivity. A "result" containing
 * "success" toasts a confirmation, returns RESULT_OK with an empty Intent and finishes the
 * activity, while other results change nothing visible. No loading dialog is used: onStart is
 * empty and does not call the base onStart, and onFinish only delegates.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.content.Intent;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class InvestmentSubmitHandler extends AsyncResponseHandler {

	private final InvestmentActivity activity;

	InvestmentSubmitHandler(InvestmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);

			if (jsonObject.getString("result").contains("success")) {
				ToastUtil.showShort("投资成功！");
				activity.setResult(Activity.RESULT_OK, new Intent());
				activity.finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String message) {

		super.onFinish(message);
	}

	@Override
	public void onFailure(Throwable error, String content) {

		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String message) {

	}

}
