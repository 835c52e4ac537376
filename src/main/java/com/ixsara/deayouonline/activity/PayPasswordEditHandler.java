/*
 * Runs a password-change request for PayPasswordEditActivity. A success response hides the editing
 * form and submit button and shows the success layout and OK button. Failures toast the returned
 * content. A loading dialog stored on the activity is created on first use in onStart and
 * dismissed in onFinish.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;

/**
 * 修改账户密码
 */

class PayPasswordEditHandler extends AsyncResponseHandler {
	
	final PayPasswordEditActivity activity;
	
	
	PayPasswordEditHandler(PayPasswordEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		// The result string is not read, so the views switch whenever onSuccess is called.
		activity.successLayout.setVisibility(View.VISIBLE);
		activity.okButton.setVisibility(View.VISIBLE);
		activity.editingLayout.setVisibility(View.GONE);
		activity.submitButton.setVisibility(View.GONE);

	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String content) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		
		activity.loadingDialog.show();
		
		super.onStart(content);
	}
	
	@Override
	public void onFinish(String content) {
		activity.loadingDialog.dismiss();
		super.onFinish(content);
	}
}
