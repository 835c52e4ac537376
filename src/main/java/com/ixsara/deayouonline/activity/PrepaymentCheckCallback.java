/*
 * Checks, before a prepayment from AlsoMoneyDetailsActivity, the "paypassword_status" returned by
 * the server. onStart shows the shared loading dialog, creating it on first use, onFinish
 * dismisses it, and a failure toasts the content. On success, a status of 0 asks the user to set a
 * transaction password first, and any other value opens PrepaymentActivity.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;
import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class PrepaymentCheckCallback extends AsyncResponseHandler
{
    final AlsoMoneyDetailsActivity activity;

    PrepaymentCheckCallback(AlsoMoneyDetailsActivity alsoMoneyDetailsActivity)
    {
        super();
        activity = alsoMoneyDetailsActivity;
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
            // The confirm button goes to PrepaymentPayPasswordSetListener. The cancel button
            // finishes the details screen through PrepaymentCancelListener.
            if ((new JSONObject(content)).getInt("paypassword_status") == 0)
            {
                (new AlertDialog.Builder(activity)).setTitle("请先设置交易密码！").setPositiveButton("确定", new PrepaymentPayPasswordSetListener(this)).setNegativeButton("取消", new PrepaymentCancelListener(this)).show();
            } else
            {
                Intent intent = new Intent(activity, com.ixsara.deayouonline.activity.PrepaymentActivity.class);
                intent.putExtra("borrow_nid", activity.borrowNid);
                // PrepaymentActivity is started for a result with request code 1, so its outcome
                // returns to AlsoMoneyDetailsActivity's onActivityResult. The loan is identified
                // by borrowNid, sent as "borrow_nid".
                activity.startActivityForResult(intent, 1);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, content);
    }
}
