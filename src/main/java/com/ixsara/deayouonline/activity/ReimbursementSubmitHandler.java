/*
 * Reacts to the repayment submit request. onStart shows the activity's shared loading dialog.
 * onSuccess parses the reply and closes the activity when result is "success". onFailure toasts
 * the error text, and onFinish dismisses the dialog.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the repayment submit request for ReimbursementActivity and shares its loading dialog.
 */
class ReimbursementSubmitHandler extends AsyncResponseHandler
{
    final ReimbursementActivity activity;

    ReimbursementSubmitHandler(ReimbursementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            // getString throws JSONException when result is absent, and the catch below only logs
            // it. Any result other than "success" leaves the screen open with no message.
            String result = jsonObject.getString("result");
            if (result.equals("success"))
            {
                ToastUtil.showShort("还款成功！");
                activity.finish();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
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
        // A failure text that contains the substring "null" anywhere is not shown as a toast.
        if (!content.contains("null"))
        {
            ToastUtil.showShort(content);
        }
        super.onFailure(error, content);
    }

    @Override
    public void onStart(String content)
    {
        // The dialog is created once and kept on the activity, so later requests reuse the same
        // instance.
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = LoadingDialog.create(activity);
        }
        activity.loadingDialog.show();
        super.onStart(content);
    }
}
