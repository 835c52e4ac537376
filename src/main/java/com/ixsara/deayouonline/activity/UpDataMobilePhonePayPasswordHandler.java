/*
 * Checks the trade password status on the change-phone screen. onSuccess reads paypassword_status
 * and, when it is 0, shows a dialog asking the user to set a trade password first; both of its
 * buttons get listeners built with this handler. onStart and onFinish show and dismiss the
 * activity's loading dialog, and failures toast the response text.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.CodeCountdown;

/**
 * 检查交易密码状态响应
 */
class UpDataMobilePhonePayPasswordHandler extends AsyncResponseHandler {
	final UpDataMobilePhoneActivity activity;

	UpDataMobilePhonePayPasswordHandler(UpDataMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject result = new JSONObject(content);
			int paypassword_status = result.getInt("paypassword_status");
			// Any non-zero status shows nothing; a missing or non-integer field throws a
			// JSONException, which is only printed.
			if (paypassword_status == 0) {
				new AlertDialog.Builder(activity).setTitle("请先设置交易密码！")
						.setPositiveButton("确定", new UpDataMobilePhonePayPasswordOkListener(this))
						.setNegativeButton("取消",new UpDataMobilePhonePayPasswordCancelListener(this)).show();
			}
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
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		if (content.contains("发送失败")) {
			// When the failure text contains the send-failed phrase, a new CodeCountdown is bound
			// to the code button but not started here.
			new CodeCountdown().bind(activity, activity.codeButton);

		}
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.show();
	}
}
