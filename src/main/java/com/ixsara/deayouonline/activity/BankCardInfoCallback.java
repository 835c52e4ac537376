/*
 * Loads the user's bound card for BankCardAuthenticationActivity and switches the submit button
 * between adding and changing a card. Both the success path and the failure-with-body path show
 * the "account" value and set isAddMode from whether it is blank. Only a success with a blank
 * account also calls loadUserInfo. onStart shows the shared loading dialog, creating it on first
 * use, and onFinish dismisses it.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;

class BankCardInfoCallback extends AsyncResponseHandler
{
    final BankCardAuthenticationActivity activity;

    BankCardInfoCallback(BankCardAuthenticationActivity bankCardAuthenticationActivity)
    {
        super();
        activity = bankCardAuthenticationActivity;
    }

    public void onFinish(String content)
    {
        activity.loadingDialog.dismiss();
        super.onFinish(content);
    }

    // The failure body still carries the account, so the card state is shown from it.
    public void onFailureWithBody(Throwable throwable, String content, String body)
    {
        try
        {
            // A body that is not JSON, or that lacks "account", throws. The number view, button
            // text and isAddMode then stay as they were.
            JSONObject jsonObject = new JSONObject(body);
            activity.bankNumView.setText(jsonObject.getString("account"));
            // isAddMode is true when the account is blank, which means the add path.
            // RealnameStatusCallback and BankListCallback read the flag with this meaning.
            if (StringUtil.isBlank(jsonObject.getString("account")))
            {
                activity.submitButton.setText("添加银行卡");
                activity.isAddMode = true;
            } else
            {
                activity.submitButton.setText("修改银行卡");
                activity.isAddMode = false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The base failure handling receives the response body here, not the message content.
        super.onFailure(throwable, body);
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
            activity.bankNumView.setText(jsonObject.getString("account"));
            if (StringUtil.isBlank(jsonObject.getString("account")))
            {
                activity.submitButton.setText("添加银行卡");
                // Only the success path fetches user info for the add case; the failure path sets
                // the same mode without it.
                activity.loadUserInfo();
                activity.isAddMode = true;
            } else
            {
                activity.submitButton.setText("修改银行卡");
                activity.isAddMode = false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, content);
    }
}
