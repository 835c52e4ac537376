/*
 * Fetches the transfer summary. onStart shows the activity's loading dialog, creating it when
 * absent, and also calls super. onSuccess builds one record per label and fills its four amounts
 * from the response's all, year, half and month objects, then notifies the adapter. onFinish
 * dismisses the dialog, and failures toast the response text.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.bean.TransferRecord;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * 转出转入记录异步请求
 */
class TransferRecordResponseHandler extends AsyncResponseHandler {
	final TransferRecordActivity activity;

	TransferRecordResponseHandler(TransferRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// One record per label is appended before any parsing, so the titled rows exist even
			// when the JSON turns out to be malformed.
			for (int i = 0; i < activity.labels.length; i++) {
				TransferRecord record = new TransferRecord();
				record.setTitle(activity.labels[i]);
				activity.records.add(record);
			}
			JSONObject result = new JSONObject(content);
			JSONObject all = result.getJSONObject("all");
			JSONObject year = result.getJSONObject("year");
			JSONObject half = result.getJSONObject("half");
			JSONObject month = result.getJSONObject("month");
			// A missing period object or key throws JSONException, which leaves partly filled rows
			// in the list; the catch notifies the adapter of them.
			for (int j = 0; j < activity.records.size(); j++) {
				// keys[j] names the field read from each period object for record j, so keys must
				// be at least as long as records.
				activity.records.get(j).setMoney(all.getString(activity.keys[j]));
				activity.records.get(j).setYear(year.getString(activity.keys[j]));
				activity.records.get(j).setMonth(month.getString(activity.keys[j]));
				activity.records.get(j).setHalfYear(half.getString(activity.keys[j]));
			}
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.adapter.notifyDataSetChanged();
		}
		// Runs after parsing whether or not a JSONException was caught.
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
