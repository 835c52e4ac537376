/*
 * Handles the change-email request. onStart creates the activity's loading dialog when it is
 * absent and shows it. onSuccess reads "result" and, when it equals "success", toasts that an
 * activation mail was sent to the new address and finishes the activity. onFinish dismisses the
 * dialog, and failures toast the response text.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * 修改邮箱响应
 */
class UpDataEmailResponseHandler extends AsyncResponseHandler {
	final UpDataEmailActivity activity;

	UpDataEmailResponseHandler(UpDataEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject respond = new JSONObject(content);
			String result = respond.getString("result");
			// Any other result value, or a missing result field, leaves the screen open.
			if (result.equals("success")) {
				ToastUtil.showLong("激活邮件已经发送到你的新邮箱，请注意查收,");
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
