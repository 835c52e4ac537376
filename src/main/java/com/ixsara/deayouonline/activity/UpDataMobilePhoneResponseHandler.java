/*
 * Handles the change-phone request without parsing the reply. onSuccess passes straight to the
 * base class. onStart creates the activity's loading dialog when it is absent and shows it,
 * onFinish dismisses it, and failures toast the response text.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * 修改手机号响应
 */
class UpDataMobilePhoneResponseHandler extends AsyncResponseHandler {
	final UpDataMobilePhoneActivity activity;

	UpDataMobilePhoneResponseHandler(UpDataMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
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
