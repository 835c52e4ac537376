/*
 * Handles the verification-code request on the register screen. It shows the loading dialog,
 * toasts the server's result text or the error content, and starts a countdown on the send-code
 * button.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.CodeCountdown;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterCodeHandler extends AsyncResponseHandler {

	final RegisterActivity activity;

	RegisterCodeHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// The countdown starts before parsing, so the button is held back even when the response
		// is not valid JSON.
		CodeCountdown countdown = new CodeCountdown();
		countdown.bind(this.activity, this.activity.sendCodeBtn);
		countdown.start();
		try {
			JSONObject object = new JSONObject(response);
			ToastUtil.showShort(object.getString("result"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String response) {
		this.activity.loadingDialog.dismiss();
		super.onFinish(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		// A failure starts a countdown too, so repeated sends are blocked after an error just as
		// after a success.
		CodeCountdown countdown = new CodeCountdown();
		countdown.bind(this.activity, this.activity.sendCodeBtn);
		countdown.start();
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String response) {
		if (this.activity.loadingDialog == null) {
			this.activity.loadingDialog = LoadingDialog.create(this.activity);
		}
		// Tapping outside closes the dialog, but the request keeps running.
		this.activity.loadingDialog.setCanceledOnTouchOutside(true);
		this.activity.loadingDialog.show();
		super.onStart(response);
	}
}
