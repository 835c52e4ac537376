/*
 * Shows the cost breakdown of a credit transfer on CreditoRrightStransferActivity. On success it
 * reads total_account, change_fee, change_account and balance from the JSON reply, formats each
 * with the activity's formatAmount and appends the yuan sign. The results fill the total cost,
 * fee, purchase price and available amount views; failures are toasted.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class CreditTransferHandler extends AsyncResponseHandler {
	final CreditoRrightStransferActivity activity;

	CreditTransferHandler(CreditoRrightStransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject json = new JSONObject(content);
			// The four keys are read in order, so a missing key leaves the later text views
			// unchanged while the earlier ones are already updated.
			activity.totalCostText.setText(activity.formatAmount(json
					.getString("total_account")) + "元");
			activity.poundageText.setText(activity.formatAmount(json
					.getString("change_fee")) + "元");
			activity.purchasePriceText.setText(activity.formatAmount(json
					.getString("change_account")) + "元");
			activity.availableAmountText.setText(activity.formatAmount(json
					.getString("balance")) + "元");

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
		// The dialog keeps its default cancel behaviour here; onFinish dismisses it.
		activity.loadingDialog.show();
	}
}
