/*
 * Handles the reply to a phone verification request on HuifuPhoneAuthenticationActivity and shows
 * the activity's loading dialog while the request runs. Success and failure only toast a message
 * and change no views, so the user stays on the current form. onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.huifu;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneVerifyResponseHandler extends AsyncResponseHandler {


	final HuifuPhoneAuthenticationActivity activity;

	PhoneVerifyResponseHandler(HuifuPhoneAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// Shows the "result" string from the JSON body. A body that is not JSON, or that lacks
			// the key, is only logged.
			ToastUtil.showShort(new JSONObject(content).getString("result"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
		activity.progressDialog.dismiss();
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		if (null == activity.progressDialog)
			activity.progressDialog = LoadingDialog.create(activity);
		activity.progressDialog.setCanceledOnTouchOutside(true);
		activity.progressDialog.show();
		super.onStart(content);
	}

}
