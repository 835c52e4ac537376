/*
 * Fetches the repayment means for CalculatorActivity, showing the activity's shared loading dialog
 * from onStart until onFinish. A parsed response fills the parallel arrays reimbursementMeans and
 * reimbursementMeansTags, and a failure shows the server message as a toast.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * Loads the repayment means for the calculator and selects the first one.
 */
class StyleListCallback extends AsyncResponseHandler
{
    final CalculatorActivity activity;

    StyleListCallback(CalculatorActivity calculatorActivity)
    {
        super();
        activity = calculatorActivity;
    }

    public void onFailure(Throwable error, String content)
    {
    	ToastUtil.showShort(content);
        super.onFailure(error, content);
    }

    public void onFinish(String content)
    {
        // Relies on onStart having run first, because that is where the dialog is created when the
        // activity has none.
        activity.loadingDialog.dismiss();
        super.onFinish(content);
    }

    public void onStart(String content)
    {
        if (activity.loadingDialog == null)
        {
            // Created lazily and stored on the activity, so every later request reuses one dialog.
            activity.loadingDialog = LoadingDialog.create(activity);
        }
        activity.loadingDialog.show();
        super.onStart(content);
    }

    /**
     * Unlike onFailure, onFinish and onStart, this method does not pass the response on to the
     * base class.
     */
    public void onSuccess(int statusCode, Header headers[], String content)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            // For example, items A/x and B/y give names "A,B" and nids "x,y", which split into
            // {"A","B"} and {"x","y"}. A name containing a comma splits into extra entries and
            // breaks the pairing with nids.
            String nids = "";
            String names = "";
            // Collect names and ids as comma-separated lists, then split them into arrays.
            for (int j = 0; j < jsonArray.length(); j++)
            {
                JSONObject item = (JSONObject)jsonArray.get(j);
                if (j != jsonArray.length() - 1)
                {
                    names += item.getString("name") + ",";
                    nids += item.getString("nid") + ",";
                } else
                {
                    names += item.getString("name");
                    nids += item.getString("nid");
                }
            }
            // An empty list yields "", which splits into one empty entry, so index 0 passed to
            // selectMeans still exists.
            activity.reimbursementMeans = names.split(",");
            activity.reimbursementMeansTags = nids.split(",");
            // Runs only after both arrays are assigned, so selectMeans sees the new lists. A
            // JSONException skips both the assignment and the selection and leaves any earlier
            // arrays in place.
            activity.selectMeans(0);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
