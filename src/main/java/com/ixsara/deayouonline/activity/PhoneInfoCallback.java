package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * Fetches the user's phone number into the activity. The value is nested under "user_result".
 */
class PhoneInfoCallback extends AsyncResponseHandler
{
    final UpdateBankCardAuthenticationActivity activity;

    PhoneInfoCallback(UpdateBankCardAuthenticationActivity updateBankCardAuthenticationActivity)
    {
        activity = updateBankCardAuthenticationActivity;
    }

    public void onFinish(String s)
    {
        // This relies on onStart having already created loadingDialog.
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

    public void onSuccess(int i, Header headers[], String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            // If "user_result" or "phone" is missing, phone keeps its previous value and the error
            // is only printed.
            jsonobject = jsonobject.getJSONObject("user_result");
            activity.phone = jsonobject.getString("phone");
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        super.onSuccess(i, headers, s);
    }
}
