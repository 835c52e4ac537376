/*
 * Handles the loan-type list request for QuotaActivity. The activity's shared loading dialog is
 * shown while the request runs. A parsed response becomes the parallel arrays amountTypeNames and
 * amountTypeIds before the borrow-use request starts, so that request always follows a parsed type
 * list and never runs after a JSON error.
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
 * @description 借款类型
 */
class QuotaTypeListHandler extends AsyncResponseHandler {

	final QuotaActivity activity;

	QuotaTypeListHandler(QuotaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONObject jobj = new JSONObject(content);
			// A missing "list" key throws JSONException, which skips both arrays and loadBorrowUse
			// and only closes the dialog.
			JSONArray jArry = jobj.getJSONArray("list");
			String names="";
			String nids = "";
			// Names and nids are joined with commas and then split back into two parallel arrays,
			// e.g. A and B give "A,B" and then {"A","B"}. A comma inside a value breaks the index
			// match between the arrays.
			for (int i = 0; i < jArry.length(); i++) {
				JSONObject obj = (JSONObject) jArry.get(i);
				if(i != jArry.length()-1){
					names += obj.getString("name") + ",";
					nids += obj.getString("nid") + ",";
				}else {
					names += obj.getString("name");
					nids += obj.getString("nid");
				}
			}
			// An empty list yields "". Splitting "" gives one empty element, not an empty array.
			activity.amountTypeNames = names.split(",");
			activity.amountTypeIds = nids.split(",");
			activity.loadBorrowUse(); // 当借款名称请求成功才发送请求借款用途
			// The dialog is closed after a parsed response, or in the catch. This handler has no onFinish.
			activity.loadingDialog.dismiss();
		}catch (JSONException e) {
			e.printStackTrace();
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Failure messages that contain "null" are not shown.
		if (!content.contains("null")) {
			ToastUtil.showShort(content);
		}
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		// The dialog is created once and kept on the activity, so later requests reuse the same
		// instance.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.show();
		super.onStart(content);
	}

}
