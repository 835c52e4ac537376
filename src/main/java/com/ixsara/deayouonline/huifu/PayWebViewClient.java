/*
 * Is attached to the payment screen's WebView. When a starting page matches, it hides the WebView
 * and shows a message; the message's OK button dismisses it and finishes the activity.
 */
package com.ixsara.deayouonline.huifu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches page starts for the redirect that marks a finished escrow payment (a URL containing
 * trust/success, as for the escrow top-up) and then closes the payment screen.
 */
class PayWebViewClient extends WebViewClient implements DialogInterface.OnClickListener {

    final HuiFuPayActivity activity;

    PayWebViewClient(HuiFuPayActivity activity) {
        this.activity = activity;
    }

    private void showMessage(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage(str);
        // Not cancelable: OK, which closes the payment screen, is the only way out.
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // This is a plain substring test, so trust/success anywhere in the URL, its query
        // included, counts as success; every other URL gets the default handling.
        if (url.contains("trust/success")) {
            // Hiding the WebView first keeps the success page from showing behind the dialog.
            activity.webView.setVisibility(View.GONE);
            showMessage("支付成功");
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish, so it is closed before its activity goes away.
        dialog.dismiss();
        activity.finish();
    }
}
