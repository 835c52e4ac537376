/*
 * Applies the user's approval status to the checklist rows of EscrowRegisteredActivity and then
 * reveals the list. While the request runs it shows the activity's lazily created dialog, which an
 * outside touch can cancel; on failure it shows the server message.
 */
package com.ixsara.deayouonline.huifu;

import android.view.View;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EscrowStatusHandler extends AsyncResponseHandler {
	final EscrowRegisteredActivity activity;
	EscrowStatusHandler(EscrowRegisteredActivity activity){
		this.activity = activity;
	}
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject jsonObj = new JSONObject(responseString).getJSONObject("approve_result");
			activity.setItemState(activity.emailLayout, jsonObj.getInt("email_status") == 1);
			activity.setItemState(activity.realNameLayout, jsonObj.getInt("realname_status") == 1);
			activity.setItemState(activity.phoneLayout, jsonObj.getInt("phone_status") == 1);
			activity.setItemState(activity.huifuLayout, jsonObj.getString("reg_trust").equals("success"));
			// The final row counts as done only when all four checks pass; for example, with email
			// 1, realname 1, phone 0 and reg_trust "success", the phone row and the final row stay
			// pending.
			activity.setItemState(activity.successLayout, jsonObj.getInt("email_status") == 1 && jsonObj.getInt("realname_status") == 1 &&
														jsonObj.getInt("phone_status") == 1 && jsonObj.getString("reg_trust").equals("success"));
			// A missing or non-integer field throws before this line, so rows set before it keep
			// their changes and the root stays hidden.
			activity.rootLayout.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, responseString);
	}

	@Override
	public void onFinish(String content) {
		activity.progressDialog.dismiss();
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		if (activity.progressDialog == null) {
			activity.progressDialog = LoadingDialog.create(activity);
		}
		activity.progressDialog.setCanceledOnTouchOutside(true);
		activity.progressDialog.show();
		super.onStart(content);
	}

}
