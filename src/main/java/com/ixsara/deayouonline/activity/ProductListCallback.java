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
class ProductListCallback extends AsyncResponseHandler
{
    final CalculatorActivity activity;

    ProductListCallback(CalculatorActivity calculatorActivity)
    {
        super();
        activity = calculatorActivity;
    }

    public void onFailure(Throwable throwable, String s)
    {
    	ToastUtil.showShort(s);
        super.onFailure(throwable, s);
    }

    public void onFinish(String s)
    {
        activity.loadingDialog.dismiss();
        super.onFinish(s);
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
            JSONArray jsonarray = jsonobject.getJSONArray("list");
            // For example, items A/x and B/y give names "A,B" and nids "x,y", which split into
            // {"A","B"} and {"x","y"}. A name containing a comma splits into extra entries and
            // breaks the pairing with nids.
            String nids = "";
            String names = "";
            // Collect names and ids as comma-separated lists, then split them into arrays.
            for (int j = 0; j < jsonarray.length(); j++)
            {
                JSONObject item = (JSONObject)jsonarray.get(j);
                if (j != jsonarray.length() - 1)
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
            activity.selectMeans(0);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
