/*
 * Shows a loading dialog while the personal-information web page loads, and hides it when WebView
 * reports 100 percent progress.
 */
package com.ixsara.deayouonline.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixsara.deayouonline.util.LoadingDialog;

/**
 * 个人信息页面WebChromeClient
 */
class PersonalInformationChromeClient extends WebChromeClient {
	
	
	final PersonalInformationActivity activity;	
	PersonalInformationChromeClient(PersonalInformationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int progress) {
		// The dialog is created and shown only on the first progress callback; once it exists,
		// later page loads only reach the dismiss at 100.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
			activity.loadingDialog.show();
		}
		
		if (progress == 100) {
			activity.loadingDialog.dismiss();
		}
		
		super.onProgressChanged(view, progress);
	}
}
