package com.ixsara.deayouonline.activity;

import org.apache.http.Header;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.view.CodeCountdown;

/**
 * Starts the verification-code countdown on codeButton after the request succeeds. The response
 * body is not read.
 */
class CountdownStartCallback extends AsyncResponseHandler
{
    final UpdateBankCardAuthenticationActivity activity;

    CountdownStartCallback(UpdateBankCardAuthenticationActivity updateBankCardAuthenticationActivity)
    {
        activity = updateBankCardAuthenticationActivity;
    }

    public void onFinish(String s)
    {
        activity.loadingDialog.dismiss();
        super.onFinish(s);
    }

    public void onFailure(Throwable throwable, String s)
    {
        ToastUtil.showShort(s);
        super.onFailure(throwable, s);
    }

    public void onStart(String s)
    {
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = LoadingDialog.create(activity);
        }
        activity.loadingDialog.show();
    }

    public void onSuccess( int i, Header headers[],  String s)
    {
    	// Each success builds a new CodeCountdown, so every successful request attaches a fresh
    	// one to the same button.
    	CodeCountdown codecountdown = new CodeCountdown();
        codecountdown.bind(activity, activity.codeButton);
        codecountdown.start();
        super.onSuccess(i, headers, s);
    }
}
