/*
 * Drives the calculator screen through one request's lifecycle. onStart creates the loading dialog
 * on first use and shows it. onSuccess copies three numbers from the response's "list" object into
 * the activity's result views and reveals the results layout. onFailure shows the response text as
 * a toast, and onFinish dismisses the dialog. The activity's views, decimal format and dialog
 * field are shared state, so onStart must run before onFinish for the dialog to exist.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class CalculatorResponseHandler extends AsyncResponseHandler {
	final CalculatorActivity activity;

	CalculatorResponseHandler(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// A missing key or non-numeric value throws JSONException, which skips every later
			// line in the block, so fields set earlier stay updated while the results layout keeps
			// its old visibility.
			JSONObject dataObj = new JSONObject(content).getJSONObject("list");
			activity.receivableAmountView.setText(activity.decimalFormat.format(dataObj.getDouble("repay_month")) + "元");
			activity.paidInterestView.setText(activity.decimalFormat.format(dataObj.getDouble("month_apr")) + "%");
            activity.overdueDaysView.setText(activity.decimalFormat.format(dataObj.getDouble("account_total")) + "元");
            if (activity.resultsLayout.getVisibility() != View.VISIBLE)
            	activity.resultsLayout.setVisibility(View.VISIBLE);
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
		// The dialog is created once and reused for later requests on the same activity.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.show();
		super.onStart(content);
	}
}
