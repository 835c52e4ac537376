/*
 * Checks the account conditions for withdrawing on the financial screen and opens the first screen
 * that still needs action. Only when every check passes does it ask the activity to request the
 * bank card.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserStatusHandler extends AsyncResponseHandler {

	final RealtimeFinancialActivity activity;

	UserStatusHandler(RealtimeFinancialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		try {
			JSONObject obj = new JSONObject(response);
			// All three keys must be present; a missing one throws before any screen is opened.
			int paypassword_status = obj.getInt("paypassword_status");
			int phone_status = obj.getInt("phone_status");
			int realname_status = obj.getInt("realname_status");

			// 判断是否设置支付密码
			if (paypassword_status != 1) {
				ToastUtil.showShort("用户还未设置交易密码，请设置交易密码");
				activity.startActivity(new Intent(activity,
						PayPasswordEditActivity.class));
			}

			// 判断是否实名认证
			else if (realname_status != 1) {
				// Status 0 opens the completion screen and passes that status along. Any other
				// value except 1 opens the authentication form.
				if (realname_status == 0) {
					Intent intent = new Intent(activity,
							RealnameCompleteActivity.class);
					intent.putExtra("realname_status", 0);
					activity.startActivity(intent);
				} else {
					ToastUtil.showShort("用户还未进行实名认证，请进行实名认证");
					activity.startActivity(new Intent(activity,
							RealnameAuthenticationActivity.class));
				}
			}

			// 判断是否绑定手机
			else if (phone_status != 1) {
				ToastUtil.showShort("用户还未进行手机绑定，请进行手机绑定");
				activity.startActivity(new Intent(activity,
						MobilePhoneBindingActivity.class));
			} else {
				activity.requestBankCard();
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
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String response) {
		// Reuses the activity's dialog, which onFinish dismisses.
		if (this.activity.loadingDialog == null) {
			this.activity.loadingDialog = LoadingDialog.create(this.activity);
		}
		this.activity.loadingDialog.show();
	}
}
