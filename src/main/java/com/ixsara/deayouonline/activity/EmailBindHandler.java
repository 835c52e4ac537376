/*
 * Completes an email-binding request in EmailActivationActivity. When the response parses, it
 * swaps the editing layout and submit button for the success layout and OK button, and shows the
 * address passed to the constructor. The loading dialog is shared with the activity and can be
 * dismissed by touching outside it. onStart also calls the base onStart after showing the dialog.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EmailBindHandler extends AsyncResponseHandler {

	private final EmailActivationActivity activity;
	/**
	 * The address the user submitted; the success text shows this value, not anything read from
	 * the response.
	 */
	private final String email;

	EmailBindHandler(EmailActivationActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {

		try {
			// only checks that the response is valid JSON
			new JSONObject(response);
			activity.editingLayout.setVisibility(View.GONE);
			activity.successLayout.setVisibility(View.VISIBLE);
			activity.okButton.setVisibility(View.VISIBLE);
			activity.submitButton.setVisibility(View.GONE);
			activity.successText.setText("已成功绑定您的邮箱:" + email);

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
		// Set on every start, so a reused dialog also stays dismissable by an outside touch.
		activity.loadingDialog.setCanceledOnTouchOutside(true);
		activity.loadingDialog.show();
		super.onStart(message);
	}

}
