/*
 * Handles the result dialog's button: it dismisses the dialog, then finishes the activity held by
 * the given web client.
 */
package com.ixsara.deayouonline.huifu;

import android.content.DialogInterface;

/**
 * 注册结果对话框点击确定后关闭认证界面
 * 
 */
class AuthDialogClickListener implements DialogInterface.OnClickListener {

	final AuthWebViewClient webClient;

	AuthDialogClickListener(AuthWebViewClient webClient) {
		this.webClient = webClient;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		webClient.activity.finish();
	}

}
