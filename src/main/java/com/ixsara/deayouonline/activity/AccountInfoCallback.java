/*
 * Drives one request for the current bank card shown in UpdateBankCardAuthenticationActivity,
 * writing straight into the activity's fields and views. onStart creates the activity's shared
 * loadingDialog on first use and shows it, onFinish dismisses it, a failure shows the content as a
 * short toast, and a success parses the JSON body.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class AccountInfoCallback extends AsyncResponseHandler
{
    final UpdateBankCardAuthenticationActivity activity;

    AccountInfoCallback(UpdateBankCardAuthenticationActivity updateBankCardAuthenticationActivity)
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

    public void onSuccess(int statusCode, Header headers[], String content)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            // The shown number comes from "account" while currentCardNumber keeps "account_all";
            // the two keys are read separately and can hold different text.
            activity.oldNumberText.setText(jsonObject.getString("account"));
            activity.currentCardNumber = jsonObject.getString("account_all");
            activity.nameText.setText(jsonObject.getString("realname"));
            activity.bankRecordId = jsonObject.getString("id");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // This also runs after a parse failure, because the exception is caught above.
        super.onSuccess(statusCode, headers, content);
    }
}
