/*
 * Handles the reply to a QuotaActivity submission. onStart shows a cancelable loading dialog,
 * created once and kept on the activity. Any success opens QuotaRecordActivity and finishes the
 * current screen without reading the body. onFailure toasts the text unless it contains "null",
 * and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import org.apache.http.Header;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * @description 提交借款
 */
class QuotaSubmitHandler extends AsyncResponseHandler {

	final QuotaActivity activity;

	QuotaSubmitHandler(QuotaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		activity.startActivity(new Intent(activity, QuotaRecordActivity.class));
		activity.finish();
	}

	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A body that contains "null" anywhere is not toasted, even when other text surrounds it.
		if (!content.contains("null")) {
			ToastUtil.showShort(content);
		}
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
