/*
 * Reacts to the trade-password status response for ReimbursementActivity. A parsed status of 0
 * opens a two-button prompt whose listeners hold this handler to reach the activity. Any other
 * status leaves the screen as it is, and a failure shows the server message as a toast.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks whether a trade password is set. Unlike the other handlers, it shows no loading dialog.
 */
class ReimbursementPayPasswordCheckHandler extends AsyncResponseHandler
{
    final ReimbursementActivity activity;

    ReimbursementPayPasswordCheckHandler(ReimbursementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            // A missing or non-integer "paypassword_status" throws JSONException, so no prompt is
            // shown and only the stack trace is printed.
            int paypassword_status = jsonObject.getInt("paypassword_status");
            // Status 0 asks the user to set a trade password. Both buttons finish the repayment
            // screen, and confirming also opens the editor.
            if (paypassword_status == 0)
            {
                new AlertDialog.Builder(activity).setTitle("请先设置交易密码！")
                        .setPositiveButton("确定", new ReimbursementPayPasswordSetListener(this))
                        .setNegativeButton("取消", new ReimbursementPayPasswordCancelListener(this))
                        .show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The base onSuccess runs after the prompt is built, whether or not parsing succeeded.
        super.onSuccess(statusCode, headers, content);
    }

    /**
     * Kept empty, so no dialog is shown and the base onStart is never called.
     */
    @Override
    public void onStart(String content)
    {
    }

    @Override
    public void onFinish(String content)
    {
        super.onFinish(content);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        ToastUtil.showShort(content);
        super.onFailure(error, content);
    }
}
