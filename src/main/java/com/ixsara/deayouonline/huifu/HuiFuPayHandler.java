/*
 * Loads the escrow payment page into the pay activity's web view. The response's data.form value
 * is decoded with SignedRequest.decodeUrlBase64, and the result is loaded as a URL. Web view
 * clients and settings are installed before loadUrl so the first page already uses them, and
 * PayWebChromeClient drives the activity's progress bar.
 */
package com.ixsara.deayouonline.huifu;

import android.webkit.WebSettings;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class HuiFuPayHandler extends AsyncResponseHandler {
	final HuiFuPayActivity activity;
	HuiFuPayHandler(HuiFuPayActivity activity){
		this.activity = activity;
	}
	
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			// getJSONObject throws when data is absent, so nothing is configured or loaded.
			JSONObject data = new JSONObject(responseString).getJSONObject("data");
			String url = SignedRequest.decodeUrlBase64(data.getString("form"));
			activity.webView.setWebViewClient(new PayWebViewClient(activity));
			WebSettings webSettings = activity.webView.getSettings();
			webSettings.setAllowFileAccess(true);
			webSettings.setSupportZoom(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
			activity.webView.setWebChromeClient(new PayWebChromeClient(activity));
			activity.webView.loadUrl(url);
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
		// A failed request closes the pay screen after the toast, since there is no page to show.
		activity.finish();
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String content) {
		if (activity.progressDialog == null) {
			activity.progressDialog = LoadingDialog.create(activity);
		}
		activity.progressDialog.setCanceledOnTouchOutside(true);
		// An outside touch dismisses the dialog early; onFinish still calls dismiss afterwards.
		activity.progressDialog.show();
		super.onStart(content);
	}

}
