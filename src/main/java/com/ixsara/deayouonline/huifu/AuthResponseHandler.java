/*
 * Handles the server reply that supplies the authentication page address. onStart shows a loading
 * dialog. onSuccess reads data.url from the JSON body, decodes it with SignedRequest, installs
 * AuthWebViewClient and AuthChromeClient, and loads the page in the activity's WebView. onFailure
 * toasts the message and closes the activity, and onFinish dismisses the dialog.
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

/**
 * 快速认证获取URL回调
 * 
 */
class AuthResponseHandler extends AsyncResponseHandler {

	final HuifuAuthenticationActivity activity;

	AuthResponseHandler(HuifuAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			// Expects a body shaped like {"data":{"url":"..."}}. Malformed JSON or a missing key
			// throws JSONException, which is only printed, so the WebView loads nothing.
			JSONObject object = new JSONObject(content).getJSONObject("data");
			String url = SignedRequest.decodeUrlBase64(object.getString("url"));
			// The clients are set before loadUrl so that the URL outcome checks and progress
			// updates apply from the first page.
			activity.webView.setWebViewClient(new AuthWebViewClient(activity));
			WebSettings webSettings = activity.webView.getSettings();
			webSettings.setAllowFileAccess(true);
			webSettings.setSupportZoom(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
			activity.webView.setWebChromeClient(new AuthChromeClient(activity));
			activity.webView.loadUrl(url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFinish(String content) {
		activity.progressDialog.dismiss();
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		activity.finish();
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		// The dialog is created once and then reused by later requests on the same activity.
		if (null == activity.progressDialog)
			activity.progressDialog = LoadingDialog.create(activity);
		activity.progressDialog.setCanceledOnTouchOutside(true);
		activity.progressDialog.show();
		super.onStart(content);
	}

}
