/*
 * Loads the repayment schedule for AlsoMoneyDetailsActivity into its shared repayItems list, one
 * RepaymentItem per entry of "list", and refreshes repayAdapter. onStart shows the shared loading
 * dialog, creating it on first use, onFinish dismisses it, and a failure toasts the content.
 */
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

class RepayListCallback extends AsyncResponseHandler
{
    final AlsoMoneyDetailsActivity activity;

    RepayListCallback(AlsoMoneyDetailsActivity alsoMoneyDetailsActivity)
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
        super.onStart(content);
    }

    public void onSuccess(int statusCode, Header headers[], String content)
    {
        // The list is cleared before parsing. A bad item leaves only the items read before it; the
        // adapter is told of every outcome.
        activity.repayItems.clear();
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            int j = 0;
            // k holds the array length, read once before the loop.
            for (int k = jsonArray.length(); j < k; j++)
            {
                RepaymentItem repaymentItem = new RepaymentItem();
                JSONObject item = (JSONObject)jsonArray.get(j);
                repaymentItem.setRepayPeriod(item.getString("repay_period"));
                // The due date is stored already formatted by DateUtil.formatDate.
                repaymentItem.setRepayTime(DateUtil.formatDate(item.getString("repay_time")));
                // Money fields are read as doubles. org.json's getDouble also accepts numeric
                // strings and throws on anything else.
                repaymentItem.setRepayAccount(item.getDouble("repay_account"));
                repaymentItem.setRepayCapitalYes(item.getDouble("repay_capital_yes"));
                repaymentItem.setRepayInterestYes(item.getDouble("repay_interest_yes"));
                repaymentItem.setLateDays(item.getString("late_days"));
                repaymentItem.setStatus(item.getString("r_status"));
                repaymentItem.setRepayStatus(item.getInt("repay_status"));
                repaymentItem.setId(item.getString("id"));
                repaymentItem.setRepayAccountYes(item.getDouble("repay_account_yes"));
                repaymentItem.setRepayFee(item.getDouble("repay_fee"));
                // optLong returns 0 when repay_yestime is missing or not numeric, so this field
                // never aborts the parse, unlike the get calls above.
                repaymentItem.setRepayYesTime(item.optLong("repay_yestime"));
                activity.repayItems.add(repaymentItem);
                // The adapter is refreshed after each item is added. A null adapter skips the
                // refresh.
                if (activity.repayAdapter != null)
                {
                    activity.repayAdapter.notifyDataSetChanged();
                }
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // This final refresh also covers an empty list and a parse failure, so the cleared list is
        // shown either way.
        if (activity.repayAdapter != null)
        {
            activity.repayAdapter.notifyDataSetChanged();
        }
    }
}
