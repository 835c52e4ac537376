/*
 * Loads the province list for the bank card screen. onStart creates the activity's shared loading
 * dialog when it is absent and shows it. onSuccess fills the parallel provinceIds and
 * provinceNames arrays from the "list" array. Unlike the city handler, onFinish opens no picker
 * and only dismisses the dialog. Failures toast the response text.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class ProvinceListResponseHandler extends AsyncResponseHandler {
	final UpdateBankCardAuthenticationActivity activity;

	ProvinceListResponseHandler(UpdateBankCardAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject result = new JSONObject(content);
			JSONArray array = result.getJSONArray("list");
			// The arrays are sized together so ids and names stay paired by index; a JSONException
			// leaves them filled only up to the failing entry, and the exception is only printed.
			activity.provinceIds = new String[array.length()];
			activity.provinceNames = new String[array.length()];
			for (int n = 0; n < array.length(); n++) {
				JSONObject object = array.getJSONObject(n);
				activity.provinceIds[n] = object.getString("id");
				activity.provinceNames[n] = object.getString("name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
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
