/*
 * Fills CashActivity's poundageView and toBookValueView from the account_fee and balance fields of
 * a fee reply. No loading dialog is shown, and a failure only toasts the server text.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.ToastUtil;

class CashFeeHandler extends AsyncResponseHandler {
	final CashActivity activity;

	CashFeeHandler(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject js = new JSONObject(content);
			activity.poundageView.setText(js.getString("account_fee"));
			activity.toBookValueView.setText(js.getString("balance"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		super.onStart(content);
	}
}
