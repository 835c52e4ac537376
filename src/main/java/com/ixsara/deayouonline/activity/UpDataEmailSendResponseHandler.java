/*
 * Handles the send-code request on the change-email screen. onStart binds a new CodeCountdown to
 * the activity's code button and starts it before showing the loading dialog, so the countdown
 * begins with the request rather than with its reply. onSuccess only logs the body, and onFinish
 * dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import android.util.Log;

import org.apache.http.Header;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.CodeCountdown;

class UpDataEmailSendResponseHandler extends AsyncResponseHandler {
	final UpDataEmailActivity activity;

	UpDataEmailSendResponseHandler(UpDataEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.e("content", content.toString());
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Failure texts containing "unknown" are not toasted; all others appear as a short toast.
		if (!content.contains("unknown"))
			ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		CodeCountdown cd = new CodeCountdown();
		cd.bind(activity, activity.codeButton);
		cd.start();
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.show();
	}
}
