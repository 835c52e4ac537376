package com.ixsara.deayouonline.activity;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * Fills the repayment detail screen from one JSON object and decides whether the prepayment action
 * is shown.
 */
class AlsoMoneyDetailCallback extends AsyncResponseHandler
{
    final AlsoMoneyDetailsActivity activity;

    AlsoMoneyDetailCallback(AlsoMoneyDetailsActivity alsoMoneyDetailsActivity)
    {
        super();
        activity = alsoMoneyDetailsActivity;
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
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = LoadingDialog.create(activity);
        }
        activity.loadingDialog.show();
        super.onStart(s);
    }

    public void onSuccess(int i, Header headers[], String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            // s is reused for every field: each value is read, decorated, then set. A missing key
            // throws and leaves the remaining views unchanged.
            s = jsonobject.getString("name");
            activity.titleView.setText(s);
            s = jsonobject.getString("borrow_nid");
            activity.borrowNumberView.setText(s);
            s = jsonobject.getString("borrow_apr");
            // The rate gets a trailing percent sign, so "12.5" is shown as "12.5%".
            s = (new StringBuilder(String.valueOf(s))).append("%").toString();
            activity.rateView.setText(s);
            s = jsonobject.getString("style_name");
            activity.reimbursementView.setText(s);
            s = jsonobject.getString("borrow_period_name");
            activity.periodsView.setText(s);
            s = jsonobject.getString("borrow_success_time");
            s = DateUtil.formatDate(s);
            String lastTime = jsonobject.getString("repay_last_time");
            lastTime = DateUtil.formatDate(lastTime);
            // The loan success time and the last repayment time share one view, separated by four
            // spaces.
            s = (new StringBuilder(String.valueOf(s))).append("    ").append(lastTime).toString();
            activity.timeView.setText(s);
            s = jsonobject.getString("account");
            // Amounts get the 元 suffix, so "1000" is shown as "1000元".
            s = (new StringBuilder(String.valueOf(s))).append("元").toString();
            activity.amountView.setText(s);
            s = jsonobject.getString("repay_account_all");
            s = (new StringBuilder(String.valueOf(s))).append("元").toString();
            activity.principalView.setText(s);
            s = jsonobject.getString("repay_account_interest");
            s = (new StringBuilder(String.valueOf(s))).append("元").toString();
            activity.interestView.setText(s);
            // Prepayment is hidden when at most one installment is still waiting or the loan type
            // is "roam". If "repay_wait_num" is missing, visibility is left as it was.
            if (jsonobject.getInt("repay_wait_num") <= 1 || activity.borrowType.equals("roam"))
            {
                activity.prepaymentView.setVisibility(View.GONE);
            } else
            {
                activity.prepaymentView.setVisibility(View.VISIBLE);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
