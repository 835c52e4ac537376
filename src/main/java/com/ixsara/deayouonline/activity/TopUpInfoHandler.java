/*
 * Fills the top-up screen from the fee reply. It stores account_fee and balance as strings on the
 * activity, shows them in the poundage and amountToAccount views, sets bankAccount to "gopay" and
 * enables submit. The lifecycle callbacks only pass through to the base class, so no loading
 * dialog is shown for this request.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TopUpInfoHandler extends AsyncResponseHandler
{
    final TopUpActivity activity;

    TopUpInfoHandler(TopUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            // If a key is missing, getString throws and the catch skips the remaining steps, so
            // submit is not enabled by this reply.
            activity.feeValue = jsonObject.getString("account_fee");
            activity.balanceValue = jsonObject.getString("balance");
            activity.bankAccount = "gopay";
            activity.poundageView.setText(activity.feeValue);
            activity.amountToAccountView.setText(activity.balanceValue);
            activity.submitButton.setEnabled(true);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, content);
    }

    @Override
    public void onStart(String content)
    {
        super.onStart(content);
    }

    @Override
    public void onFinish(String content)
    {
        super.onFinish(content);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
    }
}
