/*
 * Fetches one creditor-rights item for CreditorRightsTransferDetailsActivity and writes it into
 * that activity. onSuccess stores the tender count, sums, borrower id and contents in activity
 * fields for later use. It also fills the text views, progress bar and state label, and picks a
 * badge image from borrow_type. onStart creates the activity's loading dialog on first use and
 * shows it, onFinish dismisses it, and onFailure toasts the message.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.ningchuangcaifu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CreditorRightsDetailsLoadHandler extends AsyncResponseHandler {

	private final CreditorRightsTransferDetailsActivity activity;

	CreditorRightsDetailsLoadHandler(CreditorRightsTransferDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			// These four values are kept as activity fields rather than shown here, so other code
			// in the activity can read them after the response arrives.
			activity.recordNum = jsonObject.getString("tender_times");
			activity.sumMoney = jsonObject.getString("borrow_account_yes");
			activity.borrowUserId = jsonObject.getString("user_id");
			activity.borrowContents = jsonObject.getString("borrow_contents");

			activity.titleText.setText(jsonObject.getString("name"));
			activity.moneyText.setText(jsonObject.getString("account"));
			activity.yearsRateText.setText(jsonObject.getString("borrow_apr"));
			activity.principalInterestText.setText(jsonObject.getString("repay_month_account"));
			activity.reimbursementText.setText(jsonObject.getString("style_name"));
			activity.periodName = jsonObject.getString("borrow_period_name");
			// Drops the last two characters of the period name, so a six-character name shows its
			// first four; the name needs at least two characters, or substring throws.
			activity.timeLimitText.setText(activity.periodName.substring(0, jsonObject.getString("borrow_period_name").length() - 2));
			// The same int drives the progress bar and, with a percent sign, the label; for
			// example, 45 shows "45%".
			activity.progressBar.setProgress(jsonObject.getInt("borrow_account_scale"));
			activity.progressNumText.setText(jsonObject.getInt("borrow_account_scale") + "%");
			activity.stateText.setText(jsonObject.getString("status_type_name"));

			// The first matching substring wins, so a type containing both "credit" and "vouch"
			// gets the credit badge, and a type that matches none leaves the image unchanged.
			if (jsonObject.getString("borrow_type").contains("credit")) {
				activity.markImage.setImageResource(R.drawable.xin);
			} else if (jsonObject.getString("borrow_type").contains("roam")) {
				activity.markImage.setImageResource(R.drawable.liu);
			} else if (jsonObject.getString("borrow_type").contains("second")) {
				activity.markImage.setImageResource(R.drawable.miao);
			} else if (jsonObject.getString("borrow_type").contains("vouch")) {
				activity.markImage.setImageResource(R.drawable.dan);
			} else if (jsonObject.getString("borrow_type").contains("pawn")) {
				activity.markImage.setImageResource(R.drawable.di);
			} else if (!jsonObject.getString("borrow_type").contains("worth")
					&& jsonObject.getString("borrow_type").contains("day")) {
				// Reached only when "day" is present and "worth" is absent, so a type containing
				// both gets no badge from this chain.
				activity.markImage.setImageResource(R.drawable.tian);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String message) {

		activity.loadingDialog.dismiss();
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
