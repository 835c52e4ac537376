/*
 * Loads the approval result after email activation and shows the address partly masked. onSuccess
 * reads approve_result.email into the activity's email field and writes the masked form into
 * successText. The activity's loading dialog is created on first use, shown in onStart and
 * dismissed in onFinish, and onFailure toasts the message.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EmailActivationCompleteHandler extends AsyncResponseHandler {

	private final EmailActivationCompleteActivity activity;

	EmailActivationCompleteHandler(EmailActivationCompleteActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		try {
			JSONObject jsonObject = new JSONObject(response).getJSONObject("approve_result");
			activity.email = jsonObject.getString("email");
			activity.successText.setText(activity.email.substring(0, 3) + "****" + activity.email.substring(activity.email.lastIndexOf("@")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String message) {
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
