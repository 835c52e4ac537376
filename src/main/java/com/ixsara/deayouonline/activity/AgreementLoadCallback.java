/*
 * Loads agreement text into AgreeMentActivity's WebView. onStart shows the activity's shared
 * loading dialog, creating it on first use, onFinish dismisses it, a failure toasts the content,
 * and a success renders the "contents" field as HTML.
 */
package com.ixsara.deayouonline.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class AgreementLoadCallback extends AsyncResponseHandler
{
    final AgreeMentActivity activity;

    AgreementLoadCallback(AgreeMentActivity agreeMentActivity)
    {
        super();
        activity = agreeMentActivity;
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
        // Unlike the other loaders in this package, this dialog can be closed with back or by
        // touching outside it.
        activity.loadingDialog.setCancelable(true);
        activity.loadingDialog.setCanceledOnTouchOutside(true);
        activity.loadingDialog.show();
        super.onStart(content);
    }

    public void onSuccess(int statusCode, Header header[], String content)
    {
        try
        {
            String contents = new JSONObject(content).getString("contents");
            // A null base URL and history URL render the HTML as given, decoded as UTF-8.
            activity.webView.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
