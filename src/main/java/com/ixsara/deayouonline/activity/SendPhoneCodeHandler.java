/*
 * Reports the result of asking for a phone verification code, using the same
 * MobilePhoneBindingActivity loader as PhoneBindHandler. onStart creates the loader if needed and
 * shows it, dismissible by a touch outside, and onFinish dismisses it.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;

class SendPhoneCodeHandler extends AsyncResponseHandler {
	final MobilePhoneBindingActivity activity;
	
	SendPhoneCodeHandler(MobilePhoneBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		ToastUtil.showShort("发送成功！");
		super.onSuccess(statusCode, headers, responseBody);
	}
	
	@Override
	public void onFinish(String tag) {
		activity.loader.dismiss();
		super.onFinish(tag);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		// As in PhoneBindHandler, failure content of exactly success is shown as a success toast.
		if (content.equals("success")) {
			ToastUtil.showShort("成功！");
		}else {
			ToastUtil.showShort(content);
		}
		super.onFailure(error, content);
	}

	@Override
	public void onStart(String tag) {
		if (activity.loader == null) {
			activity.loader = LoadingDialog.create(activity);
		}
		activity.loader.setCanceledOnTouchOutside(true);
		activity.loader.show();
		super.onStart(tag);
	}
}
