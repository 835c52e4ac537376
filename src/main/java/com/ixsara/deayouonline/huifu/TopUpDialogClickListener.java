/*
 * Handles the top-up result dialog's button: it dismisses the dialog, then finishes the activity
 * held by the given web client, which leaves the top-up screen.
 */
package com.ixsara.deayouonline.huifu;

import android.content.DialogInterface;

/**
 * 点击确定按钮后关闭充值界面
 *
 */
class TopUpDialogClickListener implements DialogInterface.OnClickListener {

    final TopUpWebViewClient webClient;

    TopUpDialogClickListener(TopUpWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        webClient.activity.finish();
    }

}
