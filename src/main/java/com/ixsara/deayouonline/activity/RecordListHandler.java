package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.model.QuotaRecord;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;

/**
 * Loads one page of quota records. showDialog marks the dialog-backed load, loadMore appends a page, and
 * neither flag means pull-to-refresh.
 */
class RecordListHandler extends AsyncResponseHandler {

	final QuotaRecordActivity activity;

	RecordListHandler(QuotaRecordActivity activity, boolean showDialog,
			boolean loadMore) {
		this.activity = activity;
		this.showDialog = showDialog;
		this.loadMore = loadMore;
	}

	private final boolean showDialog;
	private final boolean loadMore;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {

		// The list is cleared before parsing. On a JSONException the catch redraws what is left.
		if (loadMore == false) {
			activity.records.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			// total_page goes into totalPages, which the load-more listener compares with
			// pageNumber.
			activity.totalPages = jsonObject.getInt("total_page");
			JSONArray jArry = jsonObject.getJSONArray("list");

			for (int i = 0; i < jArry.length(); i++) {
				QuotaRecord record = new QuotaRecord();
				JSONObject obj = (JSONObject) jArry.get(i);
				record.setTypeName(obj.getString("type_name"));
				record.setAddTime(DateUtil.formatTimestamp(obj.getString("addtime")));
				record.setStatus(obj.getString("status"));
				record.setAmountAccount(obj.getString("amount_account"));
				record.setAccount(obj.getString("account"));
				record.setVerifyTime(DateUtil.formatTimestamp(obj.getString("verify_time")));
				record.setRemark(obj.getString("remark"));
				record.setVerifyRemark(obj.getString("verify_remark"));
				activity.records.add(record);
			}
			// The adapter is bound only once, on the first successful response.
			if (activity.recordListView.getAdapter() == null) {
				activity.recordListView.setAdapter(activity.recordAdapter);
			}
			// Pull-to-load is enabled only when there is more than one page.
			if (activity.totalPages > 1) {
				activity.recordListView.setPullLoadEnable(true);
			}else {
				activity.recordListView.setPullLoadEnable(false);
			}
			activity.recordAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.recordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFinish(String content) {
		// Only one indicator is closed, chosen by the same flags as onStart. If both flags are
		// true, only the dialog is dismissed.
		if (showDialog) {
			activity.loadingDialog.dismiss();
		} else if (loadMore) {
			activity.recordListView.stopLoadMore();
		} else {
			activity.recordListView.stopRefresh();
		}
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		// Only a dialog-backed load shows the dialog. The other loads use the list's own header or
		// footer indicators.
		if (showDialog) {
			activity.loadingDialog.setCancelable(true);
			activity.loadingDialog.setCanceledOnTouchOutside(true);
			activity.loadingDialog.show();
		}
		super.onStart(content);
	}

}
