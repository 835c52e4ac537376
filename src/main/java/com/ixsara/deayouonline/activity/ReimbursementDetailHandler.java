/*
 * Fills the repayment detail screen from one installment record: title, period label, principal
 * plus interest, and total due. Up to two fee rows come from the fee array. Each fee entry is
 * added to the activity's items list, and the number of items decides which fee layouts become
 * visible. The record's repay_period is stored on the activity.
 */
package com.ixsara.deayouonline.activity;

import java.text.DecimalFormat;

import android.view.View;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReimbursementDetailHandler extends AsyncResponseHandler {

	final ReimbursementActivity activity;
	
	ReimbursementDetailHandler(ReimbursementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// Always two decimals: 1234.5 becomes 1234.50 and 0 becomes 0.00.
		DecimalFormat fm = new DecimalFormat("0.00");
		try {
			JSONObject obj = new JSONObject(response);
			// The third line and the reward row are hidden for every detail response.
			this.activity.lineThreeText.setVisibility(View.GONE);
			this.activity.rewardLayout.setVisibility(View.GONE);
			this.activity.titleText.setText(obj.getString("borrow_name"));
			this.activity.nperText.setText(
					"第"+obj.getString("show_repay_period")+"期");
			this.activity.principalInterestText.setText(
					fm.format(obj.getDouble("repay_account"))+"元");
			// repay_all is shown as the raw string, while repay_account goes through the
			// two-decimal format.
			this.activity.amountText.setText(obj.getString("repay_all")+"元");
			this.activity.repayPeriod = obj.getString("repay_period");
			// 处理手续费信息
			JSONArray array = obj.getJSONArray("fee");
			this.activity.titleText.setText(obj.getString("borrow_name"));
			this.activity.nperText.setText(
					"第"+obj.getString("show_repay_period")+"期");
			this.activity.principalInterestText.setText(
					fm.format(obj.getDouble("repay_account"))+"元");
			this.activity.amountText.setText(obj.getString("repay_all")+"元");
			this.activity.repayPeriod = obj.getString("repay_period");
			for (int i = 0; i < array.length(); i++) {
				ReimbursementEntry entry = new ReimbursementEntry(this.activity);
				JSONObject iobj = array.getJSONObject(i);
				// optString and optDouble do not throw for a missing field, so a partial fee entry
				// still produces a row. A missing title gives an empty string.
				entry.title = iobj.optString("title");
				entry.amount = iobj.optDouble("account");
				this.activity.items.add(entry);
			}
			
			// With exactly one item, only the first row is filled, and the second-item layout and
			// separator stay as they were. With no items, none of the fee layouts change.
			if (this.activity.items.size() > 0 && 
					this.activity.items.size() < 2) {
				ReimbursementEntry entry = (ReimbursementEntry) this.activity.items.get(0);
				this.activity.penaltyLayout.setVisibility(View.VISIBLE);
				this.activity.feeLayout.setVisibility(View.VISIBLE);
				this.activity.reimbursementTitleText.setText(entry.title+"：");
				this.activity.paymentManagementText.setText(
						fm.format(entry.amount)+"元");
			} else if (this.activity.items.size() > 1) {
				// With two or more items, item 0 fills the first row and item 1 the second. The
				// switch ignores any items after those two.
				this.activity.penaltyLayout.setVisibility(View.VISIBLE);
				this.activity.secondItemLayout.setVisibility(View.VISIBLE);
				this.activity.feeLayout.setVisibility(View.VISIBLE);
				this.activity.lineTwoText.setVisibility(View.VISIBLE);
				for (int i = 0; i < this.activity.items.size(); i++) {
					ReimbursementEntry entry = (ReimbursementEntry) this.activity.items.get(i);
					switch (i) {
					case 0:
						this.activity.penaltyLayout.setVisibility(View.VISIBLE);
						this.activity.reimbursementTitleText.setText(entry.title+"：");
						this.activity.paymentManagementText.setText(
								fm.format(entry.amount)+"元");
						break;
					case 1:
						this.activity.feeTitleText.setText(entry.title+"：");
						this.activity.feeText.setText(fm.format(entry.amount)+"元");
						break;
					default:
						break;
					}
				}
				
			}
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
		if (this.activity.loadingDialog == null) {
			this.activity.loadingDialog = LoadingDialog.create(this.activity);
		}
		this.activity.loadingDialog.show();
		super.onStart(response);
	}
}
