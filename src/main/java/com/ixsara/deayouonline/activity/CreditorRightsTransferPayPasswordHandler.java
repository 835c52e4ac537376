/*
 * Checks whether the user has a pay password before a creditor-rights transfer in
 * CreditoRrightStransferActivity. A paypassword_status of 0 opens a dialog asking whether to
 * create one. Its confirm and cancel buttons are handled by listeners that receive this handler,
 * and other status values add nothing beyond the base callbacks. The loading dialog is shared with
 * the activity, shown in onStart and dismissed in onFinish.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CreditorRightsTransferPayPasswordHandler extends AsyncResponseHandler {

	/**
	 * Package-private so the dialog listeners built with this handler can reach the activity
	 * through it.
	 */
	final CreditoRrightStransferActivity activity;

	CreditorRightsTransferPayPasswordHandler(CreditoRrightStransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {

		try {

			// getInt throws JSONException if the field is absent or not numeric, and the dialog is
			// then skipped.
			if (new JSONObject(response).getInt("paypassword_status") == 0) {
				new AlertDialog.Builder(activity).setTitle("是否创建支付密码").setPositiveButton("确定", new CreditorRightsTransferPayPasswordCreateConfirmListener(this))
						.setNegativeButton("取消", new CreditorRightsTransferPayPasswordCreateCancelListener(this)).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String message) {

		// Assumes onStart has already created loadingDialog. The dialog is created once and then reused.
		activity.loadingDialog.dismiss();
		super.onFinish(message);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String message) {

		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.show();
	}

}
