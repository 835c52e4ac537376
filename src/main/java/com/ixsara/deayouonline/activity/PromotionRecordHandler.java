/*
 * Loads one page of promotion records into PromotionOfRecordActivity. onStart shows the activity's
 * loading dialog, creating it once. onSuccess clears items unless appending, stores total_page in
 * totalPages, and turns each list entry into a PromotionRecord. It then redraws the adapter and
 * stops both list indicators. onFailure toasts the text, decrements page when appending and stops
 * the indicators, and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.model.PromotionRecord;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class PromotionRecordHandler extends AsyncResponseHandler {
	
	final PromotionOfRecordActivity activity;

	PromotionRecordHandler(PromotionOfRecordActivity activity,
			boolean append) {
		this.activity = activity;
		this.append = append;
	}

	private final boolean append;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// The list is cleared only when append is false. A true flag appends the page to the
			// rows already there.
			if (append == false) {
				activity.items.clear();
			}
			JSONObject jsonObject = new JSONObject(content);
			activity.totalPages = jsonObject.getInt("total_page");
			JSONArray dataArray = jsonObject.getJSONArray("list");
			// An empty list toasts once, then runs the loop zero times and still redraws, so a
			// non-append load with no rows leaves the view empty.
			if (dataArray.length() == 0) {
				ToastUtil.showShort("你没有个人推广记录，快去推广吧");
			}
			for (int i = 0; i < dataArray.length(); i++) {
				PromotionRecord item = new PromotionRecord();
				JSONObject object = dataArray.getJSONObject(i);
				item.setRemark(object.getString("remark"));
				item.setAccountType(object.getString("account_type"));
				item.setScales(object.getString("scales"));
				item.setAccount(object.getString("account"));
				item.setUsername(object.getString("username"));
				item.setSpreadsTypeName(object.getString("spreads_typename"));
				// addtime is read as seconds and multiplied by 1000 as a long for Date's
				// milliseconds, so 1,500,000,000 becomes 1,500,000,000,000.
				item.setAddTime(DateUtil.formatDate(new Date(object.getLong("addtime")*1000)));
				activity.items.add(item);
			}
			// A JSONException in any field leaves the rows parsed so far in items and skips this
			// redraw and both stop calls.
			activity.adapter.notifyDataSetChanged();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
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
		// A failed load-more gives back the page its listener advanced to.
		if (append) {
			activity.page--;
		}
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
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
