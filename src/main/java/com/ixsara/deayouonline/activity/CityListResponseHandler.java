/*
 * Handles the city list request for the bank card screen. onStart creates the activity's shared
 * loading dialog when it is absent and shows it. onSuccess parses the "list" array into the
 * activity's parallel cityIds and cityNames arrays. onFinish dismisses the dialog and opens the
 * choice dialog with those arrays, the new-city text view and type 2. Failures show the response
 * text as a short toast.
 */
package com.ixsara.deayouonline.activity;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class CityListResponseHandler extends AsyncResponseHandler {
	final UpdateBankCardAuthenticationActivity activity;

	CityListResponseHandler(UpdateBankCardAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.e("content", content);
		try {
			JSONArray array = new JSONObject(content).getJSONArray("list");
			// Both arrays get the same length, so index i of cityIds pairs with index i of
			// cityNames; a JSONException partway through leaves the later entries null.
			activity.cityIds = new String[array.length()];
			activity.cityNames = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				activity.cityIds[i] = object.getString("id");
				activity.cityNames[i] = object.getString("name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		activity.showChoiceDialog(activity.cityNames, activity.cityIds,
				activity.newCityText, "选择城市", 2);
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
