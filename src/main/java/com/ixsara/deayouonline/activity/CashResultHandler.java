/*
 * Handles a reply whose JSON carries a readable 'result' string and toasts that string on success,
 * or toasts the failure text otherwise. It uses CashActivity's shared loading dialog: onStart
 * creates it if absent and shows it, and onFinish dismisses it.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class CashResultHandler extends AsyncResponseHandler {
	final CashActivity activity;

	CashResultHandler(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// A missing or malformed 'result' key only prints a stack trace, so no toast appears,
			// but the superclass is still notified.
			ToastUtil.showShort(new JSONObject(content).getString("result"));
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
		activity.loadingDialog.setCanceledOnTouchOutside(true);
		activity.loadingDialog.show();
		super.onStart(content);
	}
}
