/*
 * Shows the user's balance on PrepaymentActivity. onStart creates the activity's loading dialog on
 * first use and shows it. onSuccess writes the response's _balance field into timeView with a yuan
 * sign. onFailure toasts the response text, and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class BalanceHandler extends AsyncResponseHandler {

	final PrepaymentActivity activity;

	BalanceHandler(PrepaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// A missing _balance key or a body that is not JSON throws a JSONException, which is
			// only logged, so timeView keeps its previous text.
			activity.timeView.setText("¥" + new JSONObject(content).getString("_balance"));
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
