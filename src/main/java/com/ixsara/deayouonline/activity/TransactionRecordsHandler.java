/*
 * Appends one page of deal records to the activity's tenders list and records total_page. It then
 * stops the list's refresh and load-more indicators and refreshes the adapter. It never clears
 * tenders, which is why the refresh listener clears the list before it asks for page 1. onStart
 * creates and shows the loading dialog, onFinish dismisses it, and onFailure toasts the failure
 * content.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.bean.TransactionRecord;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TransactionRecordsHandler extends AsyncResponseHandler
{
    final TransactionRecordsActivity activity;

    TransactionRecordsHandler(TransactionRecordsActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content)
    {
        try
        {
            JSONObject json = new JSONObject(content);
            // Stored in totalPages as the load-more bound.
            activity.totalPages = json.getInt("total_page");
            JSONArray jsonArray = json.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                TransactionRecord record = new TransactionRecord();
                JSONObject obj = jsonArray.getJSONObject(i);
                // addtime is kept in seconds; the adapter multiplies it by 1000 when it formats
                // the date.
                record.setAddTime(obj.getLong("addtime"));
                record.setUsername(obj.getString("username"));
                record.setAccount(obj.getString("account"));
                activity.tenders.add(record);
            }
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            activity.adapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            // On a parse error only the stack trace is printed here; records appended before the
            // error stay in tenders.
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
    }
}
