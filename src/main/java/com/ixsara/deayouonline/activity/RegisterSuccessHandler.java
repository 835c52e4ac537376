/*
 * Completes registration. On success it returns the entered username and password to the calling
 * screen and closes the register activity. Errors are toasted, and the shared loading dialog is
 * shown for the length of the request.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;

class RegisterSuccessHandler extends AsyncResponseHandler {

	final RegisterActivity activity;

	RegisterSuccessHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		ToastUtil.showShort("注册成功");

		// The credentials are read from the edit fields when the response arrives, so they hold
		// whatever the fields contain at that moment.
		Intent intent = new Intent();
		intent.putExtra("username", this.activity.userNameEdit.getText()
				.toString());
		intent.putExtra("password", this.activity.loginPasswordEdit.getText()
				.toString());
		// The caller must check for result code 256 to pick up these extras.
		this.activity.setResult(256, intent);
		this.activity.finish();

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
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String response) {
		if (this.activity.loadingDialog == null) {
			this.activity.loadingDialog = LoadingDialog.create(this.activity);
		}
		this.activity.loadingDialog.setCanceledOnTouchOutside(true);
		this.activity.loadingDialog.show();
		super.onStart(response);
	}
}
