package com.ixsara.deayouonline.fragment;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;

/**
 * After a successful request, reloads user info without a second dialog, since this handler
 * already shows one.
 */
class SettingRequestHandler extends AsyncResponseHandler {
	final SettingFragment settingFragment;

	SettingRequestHandler(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onSuccess(int i, Header aheader[], String s) {
		settingFragment.loadUserInfo(false);
		super.onSuccess(i, aheader, s);
	}

	@Override
	public void onFinish(String s) {
		// Relies on onStart having created progressHelper.
		settingFragment.progressHelper.dismiss();
		super.onFinish(s);
	}

	@Override
	public void onFailure(Throwable throwable, String s) {
		ToastUtil.showShort(s);
		super.onFailure(throwable, s);
	}

	@Override
	public void onStart(String s) {
		if (settingFragment.progressHelper == null)
			settingFragment.progressHelper = LoadingDialog
					.create(settingFragment.getActivity());
		// A touch outside can dismiss this dialog.
		settingFragment.progressHelper.setCanceledOnTouchOutside(true);
		settingFragment.progressHelper.show();
		super.onStart(s);
	}
}
