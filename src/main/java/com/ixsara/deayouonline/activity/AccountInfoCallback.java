package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * Loads the current bank card record into the update screen. The dialog created in onStart is
 * dismissed again in onFinish.
 */
class AccountInfoCallback extends AsyncResponseHandler
{
    final UpdateBankCardAuthenticationActivity activity;

    AccountInfoCallback(UpdateBankCardAuthenticationActivity updateBankCardAuthenticationActivity)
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
        // The dialog is created once and reused for every request made on the same activity.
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
            // A missing key throws at that field, so earlier fields are already set and later ones
            // keep their old values.
            JSONObject jsonobject = new JSONObject(s);
            activity.oldNumberText.setText(jsonobject.getString("account"));
            // The full number goes into currentCardNumber, while the visible text shows the
            // "account" value.
            activity.currentCardNumber = jsonobject.getString("account_all");
            activity.nameText.setText(jsonobject.getString("realname"));
            activity.bankRecordId = jsonobject.getString("id");
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        super.onSuccess(i, headers, s);
    }
}
