/*
 * Handles the phone-binding request for MobilePhoneBindingActivity. On success it hides the edit
 * form and submit button and shows the success layout and OK button. The success text shows the
 * phone passed to the constructor, not one read from the response.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneBindHandler extends AsyncResponseHandler {
	final MobilePhoneBindingActivity activity;
	private final String phone;
	
	PhoneBindHandler(MobilePhoneBindingActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			// The response only has to parse as a JSON object; if it does not, the form stays
			// unchanged.
			JSONObject object = new JSONObject(responseBody);
			
			activity.editingLayout.setVisibility(View.GONE);
			activity.successLayout.setVisibility(View.VISIBLE);
			activity.submitButton.setVisibility(View.GONE);
			activity.okButton.setVisibility(View.VISIBLE);
			activity.successText.setText("已成功绑定您的手机号:" + phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, responseBody);
	}
	
	@Override
	public void onFinish(String tag) {
		activity.loader.dismiss();
		super.onFinish(tag);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		// A failure whose content is exactly success is shown as a success toast instead of the
		// raw text.
		if (content.equals("success")) {
			ToastUtil.showShort("成功！");
		}else {
			ToastUtil.showShort(content);
		}
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String tag) {
		if (activity.loader == null) {
			activity.loader = LoadingDialog.create(activity);
		}
		activity.loader.setCanceledOnTouchOutside(true);
		activity.loader.show();
		super.onStart(tag);
	}
	
}
