/*
 * Turns one page of the recharge list reply into TopUpRecordItem entries on the activity. It
 * stores total_page as the load-more bound, refreshes the adapter and stops the list's refresh and
 * load-more indicators. onStart creates the activity's loading dialog once and shows it, onFinish
 * dismisses it, and onFailure toasts the failure text.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of recharge records. loadMore true appends the page; false replaces the list
 * first.
 */
class TopUpListHandler extends AsyncResponseHandler
{
    private final boolean loadMore;
    final TopUp_WithdrawalActivity activity;

    TopUpListHandler(TopUp_WithdrawalActivity activity, boolean loadMore)
    {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content)
    {
        // Clearing happens before parsing, so a reply that fails to parse still leaves a replaced
        // list, either empty or holding only the rows parsed before the error.
        if (!loadMore)
        {
            activity.items.clear();
        }
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            // total_page is read before list, so a reply with no list still updates totalPages.
            activity.totalPages = jsonObject.getInt("total_page");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                TopUpRecordItem item = new TopUpRecordItem(activity);
                JSONObject obj = jsonArray.getJSONObject(i);
                item.paymentName = obj.getString("payment_name");
                item.amount = obj.getString("money");
                // addtime is held in seconds; WithdrawalRecordAdapter multiplies it by 1000 when
                // it formats the date.
                item.addTime = obj.getLong("addtime");
                item.status = obj.getInt("status");
                activity.items.add(item);
            }
            activity.adapter.notifyDataSetChanged();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
        }
        catch (JSONException e)
        {
            // The error path still notifies the adapter and stops both indicators, so the list
            // doesn't keep spinning or show stale rows.
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
        }
    }

    @Override
    public void onFinish(String content)
    {
        // Relies on onStart having created loadingDialog, which is shared with
        // WithdrawalListHandler.
        activity.loadingDialog.dismiss();
        super.onFinish(content);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        ToastUtil.showShort(content);
        super.onFailure(error, content);
    }

    @Override
    public void onStart(String content)
    {
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = LoadingDialog.create(activity);
        }
        activity.loadingDialog.show();
        super.onStart(content);
    }
}
