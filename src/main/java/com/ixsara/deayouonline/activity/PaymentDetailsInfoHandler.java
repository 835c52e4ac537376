/*
 * Fills the header views of PaymentDetailsActivity from one JSON object, then starts the repayment
 * list request. The order matters: requestRecoverList is called only after every field has been
 * read. A missing key therefore throws before that call, and the list is not loaded. Failures
 * toast the content, and the activity's loading dialog is shown in onStart and dismissed in
 * onFinish.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回款明细加载
 */

class PaymentDetailsInfoHandler extends AsyncResponseHandler {
	
	final PaymentDetailsActivity activity;
	
	
	PaymentDetailsInfoHandler(PaymentDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		
		try {
			JSONObject json = new JSONObject(result);
		
			activity.titleView.setText(json.getString("name"));
			activity.borrowingNumberView.setText(json.getString("borrow_nid"));
			// Units are appended here, e.g. a borrow_apr of "12" shows as "12%", and money amounts
			// get the suffix "元".
			activity.annualRateView.setText(json.getString("borrow_apr") + "%");
			activity.earningsView.setText(json.getString("recover_account_interest")
					+ "元");
			activity.reimbursementView.setText(json.getString("style_name"));
			activity.periodsView.setText(json.getString("borrow_period_name"));
			activity.principalView.setText(json.getString("_account") + "元");
			
			// The same "_account" value fills both the principal view and the principal-due view.
			activity.shouldPrincipalView.setText(json
					.getString("_account") + "元");
			activity.shouldInterestView.setText(json.getString("_award_account")
					+ "元");
			
			activity.requestRecoverList();
			
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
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
	
	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		super.onFinish(content);
	}
	
}
