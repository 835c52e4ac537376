/*
 * Handles the reply to a repayment submitted from PrepaymentActivity. onStart shows the activity's
 * loading dialog, creating it once. onSuccess toasts and finishes with result code 12 only when
 * result equals "success". onFailure toasts the text, and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class RepaySubmitHandler extends AsyncResponseHandler {

	final PrepaymentActivity activity;

	RepaySubmitHandler(PrepaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			// This is an exact match. Any other result, or a JSONException, keeps the screen open
			// with no message and without calling super.
			if (result.equals("success")) {
				ToastUtil.showShort("还款成功！");
				activity.setResult(12, new Intent());
				activity.finish();
			}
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
