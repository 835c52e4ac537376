/*
 * Shows the user's available balance on the repayment screen. Errors are toasted, and the
 * activity's shared loading dialog stays up until the request finishes.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ReimbursementBalanceHandler extends AsyncResponseHandler {

	final ReimbursementActivity activity;

	ReimbursementBalanceHandler(ReimbursementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {

		try {
			JSONObject obj = new JSONObject(response);
			// Shows the balance string as received with the yuan suffix, without the two-decimal
			// formatting the detail handler applies.
			this.activity.availableBalanceText.setText(obj.getString("_balance")+"元");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFinish(String response) {
		this.activity.loadingDialog.dismiss();
		super.onFinish(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String response) {
		// Created once on the activity and reused, so this handler and the detail handler share
		// one dialog.
		if (this.activity.loadingDialog == null) {
			this.activity.loadingDialog = LoadingDialog.create(this.activity);
		}
		this.activity.loadingDialog.show();
		super.onStart(response);
	}
}
