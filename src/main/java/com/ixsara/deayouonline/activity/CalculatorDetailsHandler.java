/*
 * Handles the reply to a per-month detail request from CalculatorActivity. The activity's shared
 * loadingDialog is shown while the request runs. On success, the response's list array is passed
 * as JSON text to EveryMonthsActivity under the extra "list". A failure toasts the server text,
 * and onFinish dismisses the dialog either way.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CalculatorDetailsHandler extends AsyncResponseHandler {
	final CalculatorActivity activity;

	CalculatorDetailsHandler(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONArray array = new JSONObject(content).getJSONArray("list");
			Intent intent = new Intent(activity, EveryMonthsActivity.class);
			intent.putExtra("list", array.toString());
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
		super.onStart(content);
	}
}
