/*
 * Loads the bound phone number for MobilePhoneBindingCompleteActivity, stores it in activity.phone
 * and shows it masked. The activity's loader is shown in onStart and dismissed in onFinish.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneBindCompleteHandler extends AsyncResponseHandler {
	final MobilePhoneBindingCompleteActivity activity;
	
	PhoneBindCompleteHandler(MobilePhoneBindingCompleteActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			JSONObject object = new JSONObject(responseBody);
			JSONObject userObject = object.getJSONObject("user_result");
			
			activity.phone = userObject.getString("phone");
			// Keeps the first four and last three characters around four stars, e.g. 12345678901
			// becomes 1234****901; the phone must have at least four characters.
			activity.successText.setText(new StringBuilder(activity.phone.substring(0, 4)).append("****")
					.append(activity.phone.substring(activity.phone.length() - 3, activity.phone.length())).toString());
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
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String tag) {
		if (activity.loader == null) {
			activity.loader = LoadingDialog.create(activity);
		}
		activity.loader.show();
	}
	
}
