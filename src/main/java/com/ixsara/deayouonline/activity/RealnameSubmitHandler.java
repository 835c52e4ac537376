/*
 * Handles the reply to a real-name submission from RealnameAuthenticationActivity. onStart shows
 * the activity's loading dialog, creating it once. onSuccess reads result. When it contains
 * "success", onSuccess sets uploading, toasts, returns RESULT_OK with a "success" extra and
 * finishes. onFailure toasts the text, and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class RealnameSubmitHandler extends AsyncResponseHandler {
	
	final RealnameAuthenticationActivity activity;
	
	RealnameSubmitHandler(RealnameAuthenticationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject json = new JSONObject(content);
			String result = json.getString("result");
			// This is a contains test, so "success" anywhere in result passes. Any other result,
			// or a JSONException, keeps the screen open with no message.
			if (result.contains("success")) {
				activity.uploading = true;
				ToastUtil.showShort("提交成功,等待审核！");
				Intent intent = new Intent();
				// uploading was set true just above, so this extra is true whenever it is sent.
				intent.putExtra("success", activity.uploading);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
		// loadingDialog is the dialog that onStart created or reused.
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
