/*
 * Handles the reply to a real-name request on HuifuRealNameActivity. It shows the activity's
 * loading dialog on start and dismisses it on finish. A failure toasts the returned content.
 */
package com.ixsara.deayouonline.huifu;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;

class RealNameResponseHandler extends AsyncResponseHandler {


	final HuifuRealNameActivity activity;

	RealNameResponseHandler(HuifuRealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		// Success adds nothing beyond the base handler, so the screen is left unchanged.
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
