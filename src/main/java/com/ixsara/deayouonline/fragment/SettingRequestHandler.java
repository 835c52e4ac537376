/*
 * Response handler for a request made from the settings fragment. It shows the fragment's shared
 * loading dialog on start, calls loadUserInfo(false) on success, toasts the failure content, and
 * dismisses the dialog when the request finishes.
 */
package com.ixsara.deayouonline.fragment;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;

class SettingRequestHandler extends AsyncResponseHandler {
	final SettingFragment settingFragment;

	SettingRequestHandler(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], String response) {
		settingFragment.loadUserInfo(false);
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFinish(String content) {
		// Relies on onStart having created loadingDialog.
		settingFragment.loadingDialog.dismiss();
		super.onFinish(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String content) {
		// The dialog is created lazily and kept on the fragment, so this handler and
		// SettingUserInfoHandler share one instance.
		if (settingFragment.loadingDialog == null)
			settingFragment.loadingDialog = LoadingDialog
					.create(settingFragment.getActivity());
		settingFragment.loadingDialog.setCanceledOnTouchOutside(true);
		settingFragment.loadingDialog.show();
		super.onStart(content);
	}
}
