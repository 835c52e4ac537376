/*
 * Loads a city list for AddBankCardAuthenticationActivity and opens a picker over it. onStart
 * shows the activity's shared loading dialog, creating it on first use. onSuccess fills the
 * activity's parallel cityIds and cityNames arrays from the "list" array. onFinish dismisses the
 * dialog and passes both arrays to showPickerDialog, and onFailure shows the error content as a
 * toast.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityListLoadHandler extends AsyncResponseHandler {

	private final AddBankCardAuthenticationActivity activity;

	CityListLoadHandler(AddBankCardAuthenticationActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// 处理数据

		try {
			JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
			// Both arrays are sized from the same list, so index i of cityIds and cityNames
			// describes one city; an empty list gives two empty arrays.
			activity.cityIds = new String[jsonArray.length()];
			activity.cityNames = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectchild = jsonArray.getJSONObject(i);
				activity.cityIds[i] = jsonObjectchild.getString("id");
				activity.cityNames[i] = jsonObjectchild.getString("name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String message) {

		activity.loadingDialog.dismiss();
		// Runs in onFinish rather than onSuccess, so the picker opens with whatever arrays the
		// activity holds when the request ends.
		activity.showPickerDialog(activity.cityNames, activity.cityIds, activity.cityView, "选择城市", 2);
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
