/*
 * Parses one page of money records into MoneyRecordActivity.records and redraws the list.
 * showProgress shows the shared loader in onStart and dismisses it in onFinish. Without it,
 * onFinish stops the list's own refresh or load-more indicator instead. append keeps the existing
 * rows rather than clearing them, and each response updates pageCount, which the load-more
 * listener checks.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.model.MoneyRecordModel;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MoneyRecordPageHandler extends AsyncResponseHandler {
	final MoneyRecordActivity activity;
	private final boolean showProgress;
    private final boolean append;
	
	MoneyRecordPageHandler(MoneyRecordActivity activity, boolean showProgress, boolean append) {
		this.activity = activity;
		this.showProgress = showProgress;
		this.append = append;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,String responseBody) {
		// A refresh or first load replaces the list; a load-more page is added after the current
		// rows.
		if(!append){
			activity.records.clear();
		}
		try {
			JSONObject object=new JSONObject(responseBody);
			// Read before the list, so pageCount is updated even if a record later fails to parse.
			activity.pageCount=object.getInt("total_page");
			JSONArray array=object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				MoneyRecordModel record = new MoneyRecordModel();
				JSONObject data = (JSONObject) array.get(i);
				record.setType(data.getString("type"));
				record.setExpendNew(data.getString("expend_new"));
				record.setBalance(data.getString("balance"));
				// addtime becomes a date through DateUtil.parse; a missing field throws and ends
				// the loop, keeping the records added before it.
				record.setAddTime(DateUtil.parse(data.getString("addtime")));
				record.setRemark(data.getString("remark"));
				record.setActionName(data.getString("action_name"));
				record.setMoney(data.getString("money"));
				activity.records.add(record);
			}
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFinish(String tag) {
		if (showProgress) {
			activity.loader.dismiss();
		}else {
			if(append)activity.listView.stopLoadMore();
			else activity.listView.stopRefresh();
		}
		super.onFinish(tag);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String tag) {

		// The loader is created even when it is not shown, so activity.loader is already set for
		// later requests that show it.
		if (activity.loader == null) {
			activity.loader = LoadingDialog.create(activity);
		}
		if (showProgress) {
			activity.loader.setCancelable(true);
			activity.loader.setCanceledOnTouchOutside(true);
			activity.loader.show();
		}
		super.onStart(tag);
	}
}
