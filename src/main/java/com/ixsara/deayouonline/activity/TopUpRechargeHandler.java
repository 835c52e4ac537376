/*
 * Handles the recharge reply and picks where the user goes next: the real-name screen, the
 * bank-card screen, a failure toast, or YiBaoRechargeActivity opened on the returned url. onStart
 * shows the activity's loading dialog and lets a touch outside close it, and onFinish dismisses
 * it. onFailure toasts the exception message, and parsing problems are caught and only printed.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.util.Log;

import com.ixsara.deayouonline.YiBaoRechargeActivity;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.huifu.HuifuRealNameActivity;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

class TopUpRechargeHandler extends AsyncResponseHandler
{
    final TopUpActivity activity;

    TopUpRechargeHandler(TopUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content)
    {
        try
        {
            Log.e("sample_dev", "" + content);
            JSONObject jsonObject = new JSONObject(content);
            // optString returns an empty string rather than throwing when a key is missing, so
            // only malformed JSON reaches the catch.
            String error_remark = jsonObject.optString("error_remark");
            String error_msg = jsonObject.optString("error_msg");
            // optString means a missing error_msg matches neither code. Any other error code, or
            // no url, is shown as a failure instead of opening the payment page.
            if (error_msg.equals("account_realname_none"))
            {
                ToastUtil.showShort(error_remark);
                activity.startActivity(new Intent(activity, HuifuRealNameActivity.class));
            }
            else if (error_msg.equals("account_bankcard_none"))
            {
                ToastUtil.showShort(error_remark);
                activity.startActivity(new Intent(activity, BankCardAuthenticationActivity.class));
            }
            else if (!error_msg.isEmpty() || jsonObject.optString("url").isEmpty())
            {
                // Example: error_msg "x" with no error_remark shows 充值失败. An empty error_msg
                // together with a url falls through to the else and opens the payment page.
                ToastUtil.showShort(error_remark.isEmpty() ? "充值失败" : error_remark);
            }
            else
            {
                String url = jsonObject.optString("url");
                Intent intent = new Intent(activity, YiBaoRechargeActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            // Catches Exception, not just JSONException, so any error in the branches above is
            // printed and super.onSuccess still runs.
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, content);
    }

    @Override
    public void onFinish(String content)
    {
        // Relies on onStart having created loadingDialog.
        activity.loadingDialog.dismiss();
        super.onFinish(content);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        // Shows the throwable's message, not the content string that the other handlers toast.
        ToastUtil.showShort(error.getMessage());
        super.onFailure(error, content);
    }

    @Override
    public void onStart(String content)
    {
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = LoadingDialog.create(activity);
        }
        activity.loadingDialog.setCanceledOnTouchOutside(true);
        activity.loadingDialog.show();
        super.onStart(content);
    }
}
