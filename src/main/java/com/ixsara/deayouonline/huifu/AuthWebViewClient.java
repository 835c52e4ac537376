/*
 * Watches navigations inside the authentication WebView to detect the outcome. onPageStarted
 * checks each URL: one containing "success" or "error" hides the WebView and shows a dialog whose
 * button closes the activity through AuthDialogClickListener. Other URLs go to the default
 * handling.
 */
package com.ixsara.deayouonline.huifu;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthWebViewClient extends WebViewClient {

    final HuifuAuthenticationActivity activity;

    AuthWebViewClient(HuifuAuthenticationActivity activity) {
        this.activity = activity;
    }

    private void showMessage(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage(str);
        builder.setPositiveButton(android.R.string.ok, new AuthDialogClickListener(this));
        // Because the dialog is not cancelable, the OK button is the only way out, and it finishes
        // the activity.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // "success" is tested first, so a URL containing both words, such as
        // ".../success?from=error", is treated as success.
        if (url.contains("success")) {
            activity.webView.setVisibility(View.GONE);
            showMessage("恭喜您注册成功");
        } else if (url.contains("error")) {
            activity.webView.setVisibility(View.GONE);
            showMessage("注册失败");
        } else {
            super.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

}
