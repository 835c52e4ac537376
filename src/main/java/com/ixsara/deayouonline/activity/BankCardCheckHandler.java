/*
 * Handles the bank card lookup for the financial screen. While the request runs it shows the
 * activity's shared loading dialog. When a bank name comes back it opens the cash screen, and
 * otherwise it opens the card binding screen. The failure path also leads to binding, so any error
 * that has a body is treated as an unbound card.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断用户绑定银行卡
 */
class BankCardCheckHandler extends AsyncResponseHandler {

	final RealtimeFinancialActivity activity;

	BankCardCheckHandler(RealtimeFinancialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		try {
			String bankName = new JSONObject(response).getString("bank_name");
			//判断是否绑定银行卡
			if(StringUtil.isBlank(bankName)||bankName.endsWith("null")){
				ToastUtil.showShort("用户还未绑定银行卡，请绑定先绑定银行卡再执行提现");
				activity.startActivity(new Intent(activity,BankCardAuthenticationActivity.class));
			} else {
				activity.startActivity(new Intent(activity, CashActivity.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String response) {
		this.activity.loadingDialog.dismiss();
		super.onFinish(response);
	}

	@Override
	public void onFailureWithBody(Throwable error, String content,
			String body) {
		ToastUtil.showShort("用户还未绑定银行卡，请绑定先绑定银行卡再执行提现");
		activity.startActivity(new Intent(activity,BankCardAuthenticationActivity.class));
		super.onFailureWithBody(error, content, body);
	}

	@Override
	public void onStart(String response) {
		// Creates the dialog lazily and stores it on the activity, so onFinish and the activity's
		// other handlers reuse the same instance.
		if (this.activity.loadingDialog == null) {
			this.activity.loadingDialog = LoadingDialog.create(this.activity);
		}
		this.activity.loadingDialog.setCanceledOnTouchOutside(true);
		this.activity.loadingDialog.show();
		super.onStart(response);
	}


}
