/*
 * Fills CommonProblemsActivity's problem list from the server's 'list' array and refreshes its
 * adapter. The same handler serves the first load and pull-to-refresh. onStart shows a cancelable
 * loading dialog and onSuccess rebuilds problems. onFinish dismisses the dialog and stops the
 * list's refresh indicator, so the pull gesture ends whether the request succeeded or failed.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.model.CommonProblemItem;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class CommonProblemsListHandler extends AsyncResponseHandler {
	final CommonProblemsActivity activity;

	CommonProblemsListHandler(CommonProblemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		// Clearing first makes each load replace the list rather than add to it. If parsing fails
		// partway, the items added so far remain, but the adapter is not notified.
		if (activity.problems != null) {
			activity.problems.clear();
		}
		try {

			JSONArray list = new JSONObject(content).getJSONArray("list");
			CommonProblemItem problem;
			for (int i = 0; i < list.length(); i++) {
				problem = new CommonProblemItem();
				JSONObject object = (JSONObject) list.get(i);
				problem.setId(object.getString("id"));
				problem.setName(object.getString("name"));
				activity.problems.add(problem);
			}
			activity.problemAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		activity.problemListView.stopRefresh();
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
		activity.loadingDialog.setCancelable(true);
		activity.loadingDialog.setCanceledOnTouchOutside(true);
		activity.loadingDialog.show();
		super.onStart(content);
	}
}
