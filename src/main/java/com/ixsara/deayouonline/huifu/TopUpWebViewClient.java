/*
 * Watches navigations inside the top-up WebView for the result page. When a starting URL contains
 * "trust/success", the WebView is hidden and a non-cancelable dialog is shown; its button closes
 * the activity through TopUpDialogClickListener. All other URLs go to the default handling.
 */
package com.ixsara.deayouonline.huifu;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TopUpWebViewClient extends WebViewClient {

    final HuiFuTopUpActivity activity;

    TopUpWebViewClient(HuiFuTopUpActivity activity) {
        this.activity = activity;
    }

    private void showMessage(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage(str);
        builder.setPositiveButton(android.R.string.ok, new TopUpDialogClickListener(this));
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
        // Only this one pattern is checked, so any other outcome page simply loads and stays
        // visible.
        if (url.contains("trust/success")) {
            activity.webView.setVisibility(View.GONE);
            showMessage("充值成功");
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

}
