/*
 * Reads the real-name verification status for BankCardAuthenticationActivity and picks the next
 * step. It shows no loading dialog: onStart is empty and onFinish only defers to the base. On the
 * add path, a status of 1 loads the bank list, 0 opens RealnameCompleteActivity, and any other
 * stored value sends the user to verification. The update path calls checkUser.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.ToastUtil;

class RealnameStatusCallback extends AsyncResponseHandler
{
    final BankCardAuthenticationActivity activity;

    RealnameStatusCallback(BankCardAuthenticationActivity bankCardAuthenticationActivity)
    {
        super();
        activity = bankCardAuthenticationActivity;
    }

    public void onFinish(String content)
    {
        super.onFinish(content);
    }

    public void onFailure(Throwable error, String content)
    {
    	ToastUtil.showShort(content);
        // The content is passed as both the message and the body.
        super.onFailureWithBody(error, content, content);
    }

    public void onStart(String content)
    {
    }

    public void onSuccess(int statusCode, Header headers[], String content)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            // Status 0 sets realnameStatus to 0 and status 1 sets it to 1. Any other value keeps the
            // previous realnameStatus, and the branch below that asks for verification runs only if
            // that previous value is neither 0 nor 1.
            if (jsonObject.getInt("realname_status") == 0)
            {
                activity.realnameStatus = 0;
            } else
            if (jsonObject.getInt("realname_status") == 1)
            {
                activity.realnameStatus = 1;
            }
            if (activity.isAddMode)
            {
                if (activity.realnameStatus == 1)
                {
                    // Passes true, the add flag, matching the isAddMode branch this call sits in.
                    activity.loadBankList(true);
                } else
                if (activity.realnameStatus == 0)
                {
                	Intent intent = new Intent(activity, RealnameCompleteActivity.class);
                	intent.putExtra("realname_status", 0);
                    activity.startActivity(intent);
                    activity.finish();
                } else
                {
                	ToastUtil.showShort("请先完成实名认证！");
                    activity.startActivityForResult(
                            new Intent(activity, RealnameAuthenticationActivity.class), 1);
                    activity.finish();
                }
            } else
            {
                // When not adding, checkUser runs whatever realnameStatus holds.
                activity.checkUser();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, content);
    }
}
