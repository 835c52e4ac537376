/*
 * Parses the return-details reply. It writes the lixi and award totals into two text views,
 * appends one ReturnRecord per entry of list to the activity's items, then refreshes the adapter.
 * onStart creates the loading dialog on first use and shows it, and onFinish dismisses it. Items
 * are only appended here, never cleared, so a caller that reloads must clear items first.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.bean.ReturnRecord;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReturnsDetailedLoadHandler extends AsyncResponseHandler
{
    final ReturnsDetailedActivity activity;

    ReturnsDetailedLoadHandler(ReturnsDetailedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            // getDouble throws if lixi is missing or not numeric. The catch then runs before award
            // or list is read, so the reward text and items stay as they were.
            double lixi = jsonObject.getDouble("lixi");
            activity.interestText.setText(activity.amountFormat.format(lixi));
            double award = jsonObject.getDouble("award");
            activity.rewardText.setText(activity.amountFormat.format(award));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                ReturnRecord returnRecord = new ReturnRecord();
                JSONObject obje = jsonArray.getJSONObject(i);
                returnRecord.setDateTime(obje.getString("date_time"));
                returnRecord.setType(obje.getString("type"));
                // The amount is read from each entry's account key.
                returnRecord.setAmount(obje.getDouble("account"));
                activity.items.add(returnRecord);
            }
            // Reached only when every entry parses. On a JSON error, rows added earlier stay in
            // items and the catch notifies the adapter of them.
            activity.adapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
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
        // The failure content string itself is used as the toast text.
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
