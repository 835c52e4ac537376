/*
 * Fills InvestmentDetailsActivity with the details of one loan. onSuccess reads the JSON into
 * activity fields: the wait amounts, tender count, sums, contents, period and borrower id. It also
 * sets the text views, progress bar and state label, formats the monthly repayment, and picks a
 * badge image from borrow_type. For roam types it also reads account_min from a nested roam
 * object. The activity's dataLoader dialog is created on first use, shown in onStart and dismissed
 * in onFinish, and onFailure toasts the message.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.ningchuangcaifu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class InvestmentDetailsLoadHandler extends AsyncResponseHandler {

	private final InvestmentDetailsActivity activity;

	InvestmentDetailsLoadHandler(InvestmentDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			// typeName comes from the activity, not from this response; when it contains "roam", a
			// missing roam object throws JSONException and the rest of onSuccess is skipped.
			if (activity.typeName.contains("roam")) {
				JSONObject roamObject = jsonObject.getJSONObject("roam");
				activity.accountMins = roamObject.getString("account_min");
			}
			activity.portionWait = jsonObject.getString("portion_wait");
			activity.borrowAccountWait = jsonObject.getString("borrow_account_wait");
			activity.num = jsonObject.getString("tender_times");
			activity.sumMoney = jsonObject.getString("borrow_account_yes");
			activity.borrowContents = jsonObject.getString("borrow_contents");

			activity.titleTv.setText(jsonObject.getString("name"));
			activity.moneyTv.setText(jsonObject.getString("account"));
			activity.yearsRateTv.setText(jsonObject.getString("borrow_apr"));
			activity.reimbursementTv.setText(jsonObject.getString("style_name"));
			activity.date = jsonObject.getString("borrow_period_name");

			// Pads whole amounts to two decimals: "150" shows as "150.00", "150.5" is kept as is
			// because it holds a dot, and "-" shows "0.00".
			if (jsonObject.getString("repay_month_account").contains(".")) {
				activity.principalInterestTv.setText(jsonObject.getString("repay_month_account"));
			} else if (jsonObject.getString("repay_month_account").equals("-")) {
				activity.principalInterestTv.setText("0.00");
			} else {
				activity.principalInterestTv.setText(jsonObject.getString("repay_month_account") + ".00");
			}

			activity.timeLimitTv.setText(activity.date);
			// The scale drives the progress bar and, with a percent sign, the label; for example,
			// 45 shows "45%".
			activity.progressBar.setProgress(jsonObject.getInt("borrow_account_scale"));
			activity.progressNumTv.setText(jsonObject.getInt("borrow_account_scale") + "%");
			activity.stateTv.setText(jsonObject.getString("status_type_name"));
			activity.borrowUserId = jsonObject.getString("user_id");

			// The first match wins, so order decides overlaps: "worth" is tested before "day", and
			// a type that matches none keeps the current icon.
			if (jsonObject.getString("borrow_type").contains("credit")) {
				activity.markIcon.setImageResource(R.drawable.xin);
			} else if (jsonObject.getString("borrow_type").contains("roam")) {
				activity.markIcon.setImageResource(R.drawable.liu);
			} else if (jsonObject.getString("borrow_type").contains("second")) {
				activity.markIcon.setImageResource(R.drawable.miao);
			} else if (jsonObject.getString("borrow_type").contains("vouch")) {
				activity.markIcon.setImageResource(R.drawable.dan);
			} else if (jsonObject.getString("borrow_type").contains("pawn")) {
				activity.markIcon.setImageResource(R.drawable.di);
			} else if (jsonObject.getString("borrow_type").contains("worth")) {
				activity.markIcon.setImageResource(R.drawable.jing);
			} else if (jsonObject.getString("borrow_type").contains("day")) {
				activity.markIcon.setImageResource(R.drawable.tian);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String message) {

		activity.dataLoader.dismiss();
		super.onFinish(message);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String message) {

		if (activity.dataLoader == null) {
			activity.dataLoader = LoadingDialog.create(activity);
		}
		activity.dataLoader.show();
	}

}
