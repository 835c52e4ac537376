/*
 * Loads one help topic into DetaileProblemActivity: the name goes to titleText and the HTML
 * contents are rendered in contentWebView. The activity's loading dialog is created on first use
 * and made cancelable, by back or by a touch outside it, before it is shown; onFinish dismisses
 * it. onSuccess does not call the base onSuccess.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ProblemDetailLoadHandler extends AsyncResponseHandler {

	private final DetaileProblemActivity activity;

	ProblemDetailLoadHandler(DetaileProblemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);

			activity.titleText.setText(jsonObject.getString("name"));

			// A null base URL and a null history URL, with "text/html" and "utf-8", render the
			// string directly as an HTML page.
			activity.contentWebView.loadDataWithBaseURL(null, jsonObject.getString("contents"), "text/html", "utf-8", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(String message) {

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
		activity.loadingDialog.setCancelable(true);
		activity.loadingDialog.setCanceledOnTouchOutside(true);
		activity.loadingDialog.show();
		super.onStart(message);
	}

}
