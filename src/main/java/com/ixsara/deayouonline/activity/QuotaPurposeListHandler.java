/*
 * Loads the loan purpose list for QuotaActivity into purposeNames and purposeIds, two arrays that
 * match by index. onStart shows the activity's shared loadingDialog and makes it cancelable.
 * onSuccess joins the names and values into comma-separated strings and splits them back into
 * arrays. Failure text is toasted unless it contains "null".
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * @description 借款用途
 */
class QuotaPurposeListHandler extends AsyncResponseHandler {

	final QuotaActivity activity;

	QuotaPurposeListHandler(QuotaActivity activity) {
		this.activity = activity;
	}

	/* 获取借款用途名称 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject jobj = new JSONObject(content);
			JSONArray jArry = jobj.getJSONArray("list");
			String strPurpose = "";
			String strPurposeNum = "";
			// Uses the same join-and-split as the loan type names. purposeNames and purposeIds
			// match by index only while no name or value contains a comma.
			for (int i = 0; i < jArry.length(); i++) {
				JSONObject obj = (JSONObject) jArry.get(i);
				// A comma goes only between entries; for example, names A, B and C give "A,B,C",
				// which splits into 3 elements.
				if(i != jArry.length()-1){
					strPurpose += obj.getString("name") + ",";
					strPurposeNum += obj.getString("value") + ",";
				}else {
					strPurpose += obj.getString("name");
					strPurposeNum += obj.getString("value");
				}
			}
			// With an empty list, each array holds a single empty string.
			activity.purposeNames = strPurpose.split(",");
			activity.purposeIds = strPurposeNum.split(",");
			// The dialog is closed only after a parsed response. onFinish does not dismiss it.
			activity.loadingDialog.dismiss();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(String content) {
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Failure text containing the substring null, even inside a longer message, is dropped
		// without a toast.
		if (!content.contains("null")) {
			ToastUtil.showShort(content);
		}
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		// These settings stay on the shared loadingDialog, so later requests that reuse it can
		// also be cancelled by back or an outside touch.
		activity.loadingDialog.setCancelable(true);
		activity.loadingDialog.setCanceledOnTouchOutside(true);
		activity.loadingDialog.show();
		super.onStart(content);
	}

}
