/*
 * Handles a pay-password status reply for LiuInvestmentActivity. The activity's shared dataLoader
 * is shown while the request runs. If paypassword_status is 0, a prompt asks whether to create
 * one, with CreatePayPasswordClickListener and CancelPayPasswordClickListener on its two buttons.
 * Any other status shows nothing. Failures toast the server text, and onFinish dismisses the
 * dialog.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LiuInvestmentPayPasswordHandler extends AsyncResponseHandler {
	final LiuInvestmentActivity activity;
	
	LiuInvestmentPayPasswordHandler(LiuInvestmentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			JSONObject object = new JSONObject(responseBody);
			if (object.getInt("paypassword_status") == 0 ) {
				new AlertDialog.Builder(activity)
				.setTitle("是否创建支付密码")
				.setPositiveButton("确定", new CreatePayPasswordClickListener(this))
				.setNegativeButton("取消", new CancelPayPasswordClickListener(this)).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, responseBody);
	}
	
	@Override
	public void onFinish(String tag) {
		activity.dataLoader.dismiss();
		super.onFinish(tag);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	@Override
	public void onStart(String tag) {
		if (activity.dataLoader == null) {
			activity.dataLoader = LoadingDialog.create(activity);
		}
		activity.dataLoader.show();
	}
}
