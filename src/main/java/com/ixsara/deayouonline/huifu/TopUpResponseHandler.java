/*
 * Handles the server reply that supplies the top-up page address. onStart shows a loading dialog.
 * onSuccess reads data.url from the JSON body, decodes it with SignedRequest, installs
 * TopUpWebViewClient and TopUpChromeClient, and loads the page in the activity's WebView.
 * onFailure toasts the message and closes the activity, and onFinish dismisses the dialog.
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
 * Handler for 提交充值请求
 *
 */
class TopUpResponseHandler extends AsyncResponseHandler {

    final HuiFuTopUpActivity activity;

    TopUpResponseHandler(HuiFuTopUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        try {
            // Expects {"data":{"url":"..."}}. Malformed JSON or a missing key is only printed,
            // which leaves the WebView blank while the activity stays open.
            JSONObject object = new JSONObject(content).getJSONObject("data");
            String url = SignedRequest.decodeUrlBase64(object.getString("url"));
            // The clients are installed before loadUrl so that the result check in onPageStarted
            // and the progress bar see the very first page.
            activity.webView.setWebViewClient(new TopUpWebViewClient(activity));
            WebSettings webSettings = activity.webView.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            activity.webView.setWebChromeClient(new TopUpChromeClient(activity));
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
        // Closing here returns the user to the previous screen after a failed request, instead of
        // leaving an empty page.
        activity.finish();
        super.onFailure(error, content);
    }

    @Override
    public void onStart(String content) {
        if (null == activity.progressDialog) activity.progressDialog = LoadingDialog.create(activity);
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.show();
        super.onStart(content);
    }

}
