/*
 * Fills AlsoMoneyDetailsActivity's loan detail screen from one JSON response. onStart shows the
 * activity's shared loading dialog, creating it on first use, onFinish dismisses it, and a failure
 * toasts the content. onSuccess copies each field into its view, adding units, and then decides
 * whether the prepayment entry is offered.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class AlsoMoneyDetailCallback extends AsyncResponseHandler
{
    final AlsoMoneyDetailsActivity activity;

    AlsoMoneyDetailCallback(AlsoMoneyDetailsActivity alsoMoneyDetailsActivity)
    {
        super();
        activity = alsoMoneyDetailsActivity;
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
        super.onStart(content);
    }

    public void onSuccess(int statusCode, Header headers[], String text)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(text);
            // text is reused for every field: each value is read, decorated, then set. A missing key
            // throws and leaves the remaining views unchanged.
            text = jsonObject.getString("name");
            activity.titleView.setText(text);
            text = jsonObject.getString("borrow_nid");
            activity.borrowNumberView.setText(text);
            text = jsonObject.getString("borrow_apr");
            // The rate is shown as a percentage, so "12" becomes "12%".
            text = text + "%";
            activity.rateView.setText(text);
            text = jsonObject.getString("style_name");
            activity.reimbursementView.setText(text);
            text = jsonObject.getString("borrow_period_name");
            activity.periodsView.setText(text);
            text = jsonObject.getString("borrow_success_time");
            text = DateUtil.formatDate(text);
            String lastTime = jsonObject.getString("repay_last_time");
            lastTime = DateUtil.formatDate(lastTime);
            // The start date and the last repayment date each pass through DateUtil.formatDate and
            // share one view, separated by four spaces.
            text = text + "    " + lastTime;
            activity.timeView.setText(text);
            text = jsonObject.getString("account");
            // Amounts get the "元" suffix, so "5000" becomes "5000元".
            text = text + "元";
            activity.amountView.setText(text);
            text = jsonObject.getString("repay_account_all");
            text = text + "元";
            activity.principalView.setText(text);
            text = jsonObject.getString("repay_account_interest");
            text = text + "元";
            activity.interestView.setText(text);
            // Prepayment is hidden when at most one repayment is still waiting or when the borrow
            // type is "roam". For example, repay_wait_num 3 with another type shows it, while 1 or
            // 0 hides it.
            if (jsonObject.getInt("repay_wait_num") <= 1 || activity.borrowType.equals("roam"))
            {
                activity.prepaymentView.setVisibility(View.GONE);
            } else
            {
                activity.prepaymentView.setVisibility(View.VISIBLE);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
