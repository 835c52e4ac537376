/*
 * First step of BankCardAuthenticationActivity's approval flow. On success it stores the real name
 * from the "approve_result" object and then calls loadBankInfo. onStart shows the activity's
 * shared loading dialog, creating it on first use, onFinish dismisses it, and a failure toasts the
 * content.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class ApproveResultCallback extends AsyncResponseHandler
{
    final BankCardAuthenticationActivity activity;

    ApproveResultCallback(BankCardAuthenticationActivity bankCardAuthenticationActivity)
    {
        super();
        activity = bankCardAuthenticationActivity;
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

    public void onSuccess(int statusCode, Header headers[], String content)
    {
        try
        {
            // The name is nested inside "approve_result", so a missing object or key throws here.
            JSONObject jsonObject = new JSONObject(content).getJSONObject("approve_result");
            // The real name is later sent as the "realname" extra.
            activity.realName = jsonObject.getString("realname");
            // This is called only after realName is set. A parse failure skips it, so bank info is
            // not requested.
            activity.loadBankInfo();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, content);
    }
}
