/*
 * Loads the bank list for BankCardAuthenticationActivity, then opens the add-card or update-card
 * screen. The bank id and name arrays, the activity's isAddMode and realName are passed as extras.
 * The constructor's flag picks which screen opens. onStart shows the shared loading dialog,
 * creating it on first use, onFinish dismisses it, and a failure toasts the content.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class BankListCallback extends AsyncResponseHandler
{
    /**
     * This is fixed per request and chooses the next screen. The next screen receives
     * activity.isAddMode as "isAddBankCard", which is a separate value.
     */
    private final boolean addMode;
    final BankCardAuthenticationActivity activity;

    BankListCallback(BankCardAuthenticationActivity bankCardAuthenticationActivity, boolean flag)
    {
        super();
        activity = bankCardAuthenticationActivity;
        addMode = flag;
    }

	public void onFinish(String content)
    {
        activity.loadingDialog.dismiss();
        super.onFinish(content);
    }

    public void onFailure(Throwable throwable, String content)
    {
    	ToastUtil.showShort(content);
        // The content is passed as both the message and the body.
        super.onFailureWithBody(throwable, content, content);
    }

    public void onStart(String content)
    {
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = LoadingDialog.create(activity);
        }
        activity.loadingDialog.show();
    }

    public void onSuccess(int statusCode, Header headers[], String content)
    {
        try
        {
            JSONArray jsonArray = new JSONObject(content).getJSONArray("list");
            // Both arrays are sized from the list, so bankIds[j] and bankNames[j] describe the
            // same bank, and an empty list gives empty arrays. A bad item throws after the arrays
            // have been replaced, which leaves later slots null and opens no screen.
            activity.bankIds = new String[jsonArray.length()];
            activity.bankNames = new String[jsonArray.length()];
            for (int j = 0; j < jsonArray.length(); j++)
            {
                JSONObject item = jsonArray.getJSONObject(j);
                activity.bankIds[j] = item.getString("value");
                activity.bankNames[j] = item.getString("name");
            }

            if (addMode)
            {
            	Intent intent = new Intent(activity, AddBankCardAuthenticationActivity.class);
                intent.putExtra("bankIds", activity.bankIds);
                intent.putExtra("bankNames", activity.bankNames);
                intent.putExtra("isAddBankCard", activity.isAddMode);
                // The "realname" extra carries realName, which ApproveResultCallback fills from
                // the approve result's "realname".
                intent.putExtra("realname", activity.realName);
                activity.startActivity(intent);
                // The add path closes this screen. The update path below keeps it under the new
                // screen.
                activity.finish();
            } else
            {
            	Intent intent = new Intent(activity, UpdateBankCardAuthenticationActivity.class);
                intent.putExtra("bankIds", activity.bankIds);
                intent.putExtra("bankNames", activity.bankNames);
                intent.putExtra("isAddBankCard", activity.isAddMode);
                intent.putExtra("realname", activity.realName);
                activity.startActivity(intent);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, content);
    }
}
