/*
 * Handles the request that sends a verification code from UpdateBankCardAuthenticationActivity.
 * onStart shows the shared loading dialog, creating it on first use, onFinish dismisses it, a
 * failure toasts the content, and a success starts a countdown on the code button.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.CodeCountdown;

class CountdownStartCallback extends AsyncResponseHandler
{
    final UpdateBankCardAuthenticationActivity activity;

    CountdownStartCallback(UpdateBankCardAuthenticationActivity updateBankCardAuthenticationActivity)
    {
        activity = updateBankCardAuthenticationActivity;
    }

    public void onFinish(String content)
    {
        activity.loadingDialog.dismiss();
        super.onFinish(content);
    }

    public void onFailure(Throwable throwable, String content)
    {
        ToastUtil.showShort(content);
        super.onFailure(throwable, content);
    }

    public void onStart(String content)
    {
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = LoadingDialog.create(activity);
        }
        activity.loadingDialog.show();
    }

    public void onSuccess( int statusCode, Header headers[],  String content)
    {
    	// A new CodeCountdown is created for each success and bound to codeButton; a failed
    	// request starts none.
    	CodeCountdown codecountdown = new CodeCountdown();
        codecountdown.bind(activity, activity.codeButton);
        codecountdown.start();
        super.onSuccess(statusCode, headers, content);
    }
}
