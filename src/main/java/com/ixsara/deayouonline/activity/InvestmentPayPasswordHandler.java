/*
 * Checks whether the user has a pay password before investing in InvestmentActivity. A
 * paypassword_status of 0 opens a dialog whose confirm button leads to PayPasswordEditActivity and
 * whose cancel button closes the investment screen; both finish the activity. Any other value
 * leaves the screen as it is. The activity's dataLoader dialog is shown in onStart and dismissed
 * in onFinish.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class InvestmentPayPasswordHandler extends AsyncResponseHandler {

	/**
	 * Package-private so the two dialog listeners can reach the activity through this handler.
	 */
	final InvestmentActivity activity;

	InvestmentPayPasswordHandler(InvestmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {

		try {

			JSONObject jsonObject = new JSONObject(response);

			if (jsonObject.getInt("paypassword_status") == 0) {
				new AlertDialog.Builder(activity).setTitle("是否创建支付密码").setPositiveButton("确定", new InvestmentPayPasswordCreateConfirmListener(this))
						.setNegativeButton("取消", new InvestmentPayPasswordCreateCancelListener(this)).show();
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
