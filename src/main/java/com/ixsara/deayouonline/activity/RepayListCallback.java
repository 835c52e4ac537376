package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.bean.RepaymentItem;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * Rebuilds the repayment schedule in AlsoMoneyDetailsActivity from the "list" array.
 */
class RepayListCallback extends AsyncResponseHandler
{
    final AlsoMoneyDetailsActivity activity;

    RepayListCallback(AlsoMoneyDetailsActivity alsoMoneyDetailsActivity)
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
        // The list is cleared before parsing. A bad item leaves only the items read before it; the
        // adapter is told of every outcome.
        activity.repayItems.clear();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            JSONArray jsonarray = jsonobject.getJSONArray("list");
            int j = 0;
            for (int k = jsonarray.length(); j < k; j++)
            {
                RepaymentItem repaymentitem = new RepaymentItem();
                JSONObject item = (JSONObject)jsonarray.get(j);
                repaymentitem.setRepayPeriod(item.getString("repay_period"));
                repaymentitem.setRepayTime(DateUtil.formatDate(item.getString("repay_time")));
                repaymentitem.setRepayAccount(item.getDouble("repay_account"));
                repaymentitem.setRepayCapitalYes(item.getDouble("repay_capital_yes"));
                repaymentitem.setRepayInterestYes(item.getDouble("repay_interest_yes"));
                repaymentitem.setLateDays(item.getString("late_days"));
                repaymentitem.setRStatus(item.getString("r_status"));
                repaymentitem.setRepayStatus(item.getInt("repay_status"));
                repaymentitem.setId(item.getString("id"));
                repaymentitem.setRepayAccountYes(item.getDouble("repay_account_yes"));
                repaymentitem.setRepayFee(item.getDouble("repay_fee"));
                // optLong yields 0 when "repay_yestime" is absent, whereas the get calls above
                // throw on a missing key.
                repaymentitem.setRepayYesTime(item.optLong("repay_yestime"));
                activity.repayItems.add(repaymentitem);
                // The adapter is notified after each added item. When no adapter exists yet, the
                // list is only filled.
                if (activity.repayAdapter != null)
                {
                    activity.repayAdapter.notifyDataSetChanged();
                }
            }

        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        if (activity.repayAdapter != null)
        {
            activity.repayAdapter.notifyDataSetChanged();
        }
    }
}
