/*
 * Fetches the user's phone for UpdateBankCardAuthenticationActivity and stores it in the
 * activity's phone field without showing it. onStart shows the shared loading dialog, creating it
 * on first use, onFinish dismisses it, and a failure toasts the content.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class PhoneInfoCallback extends AsyncResponseHandler
{
    final UpdateBankCardAuthenticationActivity activity;

    PhoneInfoCallback(UpdateBankCardAuthenticationActivity updateBankCardAuthenticationActivity)
    {
        activity = updateBankCardAuthenticationActivity;
    }

    public void onFinish(String content)
    {
        activity.loadingDialog.dismiss();
        super.onFinish(content);
    }

    public void onFailure(Throwable error, String content)
    {
        ToastUtil.showShort(content);
        super.onFailure(error, content);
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
            JSONObject jsonObject = new JSONObject(content);
            // The phone is nested inside "user_result". A missing object or key throws, and phone
            // keeps its previous value.
            jsonObject = jsonObject.getJSONObject("user_result");
            activity.phone = jsonObject.getString("phone");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Base success handling runs whether or not parsing succeeded.
        super.onSuccess(statusCode, headers, content);
    }
}
