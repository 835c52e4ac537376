/*
 * Handles the server reply to a phone number binding request for HuifuPhoneAuthenticationActivity.
 * onStart shows the activity's loading dialog. onSuccess toasts the reply's result text and swaps
 * the editing form for the success view, which names the bound number. onFailure only toasts,
 * leaving the form for another try, and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.huifu;

import android.view.View;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneBindResponseHandler extends AsyncResponseHandler {

	/**
	 * The submitted phone number, used only in the success text.
	 */
	private final String phone;
	final HuifuPhoneAuthenticationActivity activity;

	PhoneBindResponseHandler(HuifuPhoneAuthenticationActivity activity,
			String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// A body without a "result" string throws before any view changes, so the form remains
			// shown.
			ToastUtil.showShort(new JSONObject(content).getString("result"));
			activity.editingLayout.setVisibility(View.GONE);
			activity.successLayout.setVisibility(View.VISIBLE);
			activity.submitButton.setVisibility(View.GONE);
			activity.okButton.setVisibility(View.VISIBLE);
			activity.successText.setText("已成功绑定您的手机号:" + phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
