/*
 * Fills the real-name confirmation screen from the approval result, masking the name, and shows
 * the activity's shared loading dialog around the request.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RealnameCompleteHandler extends AsyncResponseHandler {

	final RealnameCompleteActivity activity;

	RealnameCompleteHandler(RealnameCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		try {
			JSONObject obj = new JSONObject(response);
			JSONObject jItem = obj.getJSONObject("approve_result");
			String realname = jItem.getString("realname");
			// Only the first character is kept, followed by one asterisk, whatever the name's
			// length. An empty name shows nothing.
			this.activity.usernameText
					.setText(realname.isEmpty() ? "" : realname.substring(0, 1) + "*");
			// Shown exactly as received. If this key is missing it throws, the ID text stays
			// unchanged, and the masked name has already been set.
			this.activity.userIdText.setText(jItem.getString("_card_id"));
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
		if (this.activity.loadingDialog == null) {
			this.activity.loadingDialog = LoadingDialog.create(this.activity);
		}
		this.activity.loadingDialog.show();

	}
}
