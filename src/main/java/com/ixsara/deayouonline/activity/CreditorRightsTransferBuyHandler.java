/*
 * Handles the response to a creditor-rights purchase from CreditoRrightStransferActivity. When the
 * JSON "result" contains "success", it toasts a confirmation, returns RESULT_OK with an empty
 * Intent to the caller and closes the activity. Any other result leaves the screen open with no
 * message. The activity's loading dialog is created lazily and shown in onStart, then dismissed in
 * onFinish, and onFailure toasts the error content.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.content.Intent;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CreditorRightsTransferBuyHandler extends AsyncResponseHandler {

	private final CreditoRrightStransferActivity activity;

	CreditorRightsTransferBuyHandler(CreditoRrightStransferActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {

		try {
			String stateStr = new JSONObject(response).getString("result");

			// The test uses contains, not equals, so any result text that includes "success"
			// counts as a purchase.
			if (stateStr.contains("success")) {
				ToastUtil.showShort("购买成功！");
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

		// Assumes onStart has already created loadingDialog. The dialog is created once and then reused.
		activity.loadingDialog.dismiss();
		super.onFinish(message);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String message) {

		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.show();
	}

}
