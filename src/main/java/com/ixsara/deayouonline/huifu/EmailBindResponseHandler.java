/*
 * Handles the server reply to an email binding request for HuifuEmailAuthenticationActivity.
 * onStart shows the activity's loading dialog. onSuccess toasts the reply's result text and swaps
 * the editing form for the success view, which names the bound address. onFailure toasts the
 * failure content and keeps the form open, and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.huifu;

import android.view.View;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EmailBindResponseHandler extends AsyncResponseHandler {

	/**
	 * The address the user submitted, kept only to show in the success text.
	 */
	private final String email;
	final HuifuEmailAuthenticationActivity activity;

	EmailBindResponseHandler(HuifuEmailAuthenticationActivity activity,
			String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// If "result" is absent or the body is not JSON, the exception skips the layout switch
			// below, so the form stays visible.
			ToastUtil.showShort(new JSONObject(content).getString("result"));
			activity.editingLayout.setVisibility(View.GONE);
			activity.successLayout.setVisibility(View.VISIBLE);
			activity.okButton.setVisibility(View.VISIBLE);
			activity.submitButton.setVisibility(View.GONE);
			activity.successText.setText("已成功绑定您的邮箱:" + email);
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
