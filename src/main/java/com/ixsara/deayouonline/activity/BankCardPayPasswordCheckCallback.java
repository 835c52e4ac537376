/*
 * Handles the reply to a transaction-password status request for BankCardAuthenticationActivity.
 * onStart creates the activity's shared loadingDialog on first use and shows it. onSuccess reads
 * paypassword_status and either shows a prompt, whose two buttons go to
 * BankCardPayPasswordListener and BankCardCancelListener, or calls loadBankList(false). onFailure
 * toasts the server text, and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * Checks the transaction password before the bank card update path.
 */
class BankCardPayPasswordCheckCallback extends AsyncResponseHandler
{
    /**
     * The dialog listeners are given this callback rather than the activity, so this field is
     * package-visible.
     */
    final BankCardAuthenticationActivity activity;

    BankCardPayPasswordCheckCallback(BankCardAuthenticationActivity bankCardAuthenticationActivity)
    {
        super();
        activity = bankCardAuthenticationActivity;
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
        	// Dismissed before the prompt or the bank list load starts. onFinish dismisses it
        	// again afterwards.
        	activity.loadingDialog.dismiss();
            // A status of 0 shows the prompt. Any other value loads the bank list in update mode
            // (addMode false).
            if ((new JSONObject(content)).getInt("paypassword_status") == 0)
            {
                (new AlertDialog.Builder(activity)).setTitle("请先设置交易密码！").setPositiveButton("确定", new BankCardPayPasswordListener(this)).setNegativeButton("取消", new BankCardCancelListener(this)).show();
            } else
            {
                activity.loadBankList(false);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, content);
    }
}
