/*
 * Loads the province list for AddBankCardAuthenticationActivity into two parallel arrays,
 * provinceIds and provinceNames, where index i in one matches index i in the other. onStart
 * creates the activity's shared loadingDialog on first use and shows it. onFinish dismisses the
 * dialog, and a failure toasts the server text.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProvinceListLoadHandler extends AsyncResponseHandler {
	final AddBankCardAuthenticationActivity activity;
	
	ProvinceListLoadHandler(AddBankCardAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			JSONArray array = new JSONObject(responseBody).getJSONArray("list");
			// Both arrays are replaced before parsing, so a bad entry partway through leaves later
			// slots null. For example, with 5 entries and a missing name at index 2, ids 0 to 2
			// are set while names 2 to 4 and ids 3 to 4 stay null.
			activity.provinceIds = new String[array.length()];
			activity.provinceNames = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				activity.provinceIds[i] = jsonObject.getString("id");
				activity.provinceNames[i] = jsonObject.getString("name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, responseBody);
	}
	
	@Override
	public void onFinish(String tag) {
		activity.loadingDialog.dismiss();
		super.onFinish(tag);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String tag) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.show();
	}
	
}
