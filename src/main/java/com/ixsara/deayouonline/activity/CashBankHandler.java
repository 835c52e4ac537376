/*
 * Fetches the user's bound bank name for CashActivity, stores it in bankName and shows it in
 * bankNameView. It shares the activity's loading dialog with the other cash handlers: onStart
 * creates it if absent and shows it, and onFinish dismisses it. Any failure that carries a body
 * sends the user to bank-card binding instead.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class CashBankHandler extends AsyncResponseHandler {
	final CashActivity activity;

	CashBankHandler(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			activity.bankName = new JSONObject(content).getString("bank_name");
			activity.bankNameView.setText(activity.bankName);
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
	public void onFailureWithBody(Throwable error, String content, String body) {
		// Every failure with a body is handled the same way: a no-card message, the binding
		// screen, and finishing this screen so Back does not return to it.
		ToastUtil.showShort("用户还未绑定银行卡，请绑定先绑定银行卡再执行提现");
		activity.startActivity(new Intent(activity,
				BankCardAuthenticationActivity.class));
		activity.finish();
		super.onFailureWithBody(error, content, body);
	}

	@Override
	public void onStart(String content) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.setCanceledOnTouchOutside(true);
		activity.loadingDialog.show();
		super.onStart(content);
	}
}
