/*
 * Fills PrepaymentActivity with repayment details. onSuccess sets the title, total and capital
 * texts and appends one RepayRecord per repay_result entry to repayItems. It also appends one
 * FeeItem per fee_result entry to feeItems, then shows the fee rows and redraws the adapter.
 * onStart shows the activity's loading dialog, created once. onFailure toasts the text, and
 * onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class RepaymentInfoHandler extends AsyncResponseHandler {

	final PrepaymentActivity activity;

	RepaymentInfoHandler(PrepaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			activity.titleView.setText(jsonObject.getString("borrow_name"));
			activity.periodsView.setText("¥" + jsonObject.getString("repay_all"));
			activity.borrowingNumberView.setText("¥"
					+ jsonObject.getString("repay_capital"));
			// 解析还款明细
			JSONArray repayArray = jsonObject.getJSONArray("repay_result");
			// Rows are appended to repayItems, which is not cleared here.
			for (int i = 0; i < repayArray.length(); i++) {
				JSONObject itemObject = repayArray.getJSONObject(i);
				RepayRecord repayRecord = new RepayRecord(activity);
				repayRecord.period = itemObject.getString("repay_period");
				repayRecord.capital = itemObject.getString("repay_capital");
				activity.repayItems.add(repayRecord);
			}
			// 解析提前还款费用
			JSONArray feeArray = jsonObject.getJSONArray("fee_result");
			// Fee rows are appended to feeItems, and the branches below read its size after
			// this loop.
			for (int i = 0; i < feeArray.length(); i++) {
				JSONObject itemObject = feeArray.getJSONObject(i);
				FeeItem feeItem = new FeeItem(activity);
				feeItem.title = itemObject.getString("title");
				// Amount is read with getDouble, unlike the other fields, because decimalFormat
				// formats it as a number below.
				feeItem.amount = itemObject.getDouble("account");
				activity.feeItems.add(feeItem);
			}
			// Exactly one fee fills only the penalty row and the first line. With three fees the
			// second branch runs: i=0 fills the penalty row, i=1 fills the fee row, and i=2
			// matches no case and is not shown.
			if (activity.feeItems.size() > 0 && activity.feeItems.size() < 2) {
				FeeItem feeItem = activity.feeItems.get(0);
				activity.penaltyLayout.setVisibility(View.VISIBLE);
				activity.lineOneView.setVisibility(View.VISIBLE);
				activity.penaltyTitleView.setText(feeItem.title);
				activity.penaltyView.setText("￥"
						+ activity.decimalFormat.format(feeItem.amount));
			}else if (activity.feeItems.size() > 1) {
				activity.penaltyLayout.setVisibility(View.VISIBLE);
				activity.feeLayout.setVisibility(View.VISIBLE);
				activity.lineOneView.setVisibility(View.VISIBLE);
				activity.lineTwoView.setVisibility(View.VISIBLE);
				for (int i = 0; i < activity.feeItems.size(); i++) {
					FeeItem feeItem = activity.feeItems.get(i);
					switch (i) {
					case 0:
						activity.penaltyLayout.setVisibility(View.VISIBLE);
						activity.penaltyTitleView.setText(feeItem.title);
						activity.penaltyView.setText("￥"
								+ activity.decimalFormat.format(feeItem.amount));
						break;
					case 1:
						activity.feeTitleView.setText(feeItem.title);
						activity.feeView.setText("￥"+activity.decimalFormat.format(feeItem.amount));
						break;
					}
				}
			}
			// A JSONException anywhere above skips this redraw but keeps every row and view
			// already set.
			activity.adapter.notifyDataSetChanged();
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
