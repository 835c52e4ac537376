/*
 * Fills the account summary screen with seven amounts from one response. Each amount is formatted
 * by the activity's amountFormat and wrapped by buildYuanText. When the request ends, the loading
 * dialog and the pull-to-refresh animation are both stopped.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RealtimeFinancialHandler extends AsyncResponseHandler {

	final RealtimeFinancialActivity activity;

	RealtimeFinancialHandler(RealtimeFinancialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		try {
			// Fields are set in order. If a key is missing, getDouble throws: the fields before it
			// keep their new values and the ones after it keep their old values.
			JSONObject obj = new JSONObject(response);
			this.activity.netIncomeText.setText(this.activity
					.buildYuanText(this.activity.amountFormat
							.format(obj.getDouble("recover_yes_profit"))));
			this.activity.amountAvailableText.setText(this.activity
					.buildYuanText(this.activity.amountFormat.format(obj
							.getDouble("_balance"))));
			this.activity.amountFrozenText.setText(this.activity
					.buildYuanText(this.activity.amountFormat.format(obj
							.getDouble("_frost"))));
			this.activity.totalAmountText.setText(this.activity
					.buildYuanText(this.activity.amountFormat.format(obj
							.getDouble("_total"))));
			this.activity.toBeCollectedText.setText(this.activity
					.buildYuanText(this.activity.amountFormat.format(obj
							.getDouble("tender_wait_capital"))));
			this.activity.receivedInterestText.setText(this.activity
					.buildYuanText(this.activity.amountFormat.format(obj
							.getDouble("recover_yes_interest"))));
			this.activity.collectingInterestText.setText(this.activity
					.buildYuanText(this.activity.amountFormat.format(obj
							.getDouble("tender_wait_interest"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFinish(String response) {
		this.activity.loadingDialog.dismiss();
		// Ends the pull-to-refresh animation in the same callback that closes the loading dialog,
		// so both are cleared together.
		this.activity.pullRefreshView.stopRefresh();
		super.onFinish(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String response) {
		// Creates the dialog lazily on the activity, so onFinish dismisses the same instance.
		if (this.activity.loadingDialog == null) {
			this.activity.loadingDialog = LoadingDialog.create(this.activity);
		}
		this.activity.loadingDialog.show();
		super.onStart(response);
	}

}
