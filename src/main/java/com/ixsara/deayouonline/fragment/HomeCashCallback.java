/*
 * Checks the user's bank card before the cash page opens. onStart shows the shared loading dialog,
 * and onSuccess opens the cash page when bank_name holds a card name and the bank card page
 * otherwise. onFinish closes the dialog, and a failed request also leads to the bank card page.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;

import com.ixsara.deayouonline.activity.BankCardAuthenticationActivity;
import com.ixsara.deayouonline.activity.CashActivity;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class HomeCashCallback extends AsyncResponseHandler {
    final HomePageFragment owner;//HomePageFragment页面

    /**
     * 构造方法对owner对象赋值
     * @param fragment  HomePageFragment 页面
     */
    HomeCashCallback(HomePageFragment fragment) {
        owner = fragment;
    }

    /**
     * @param statusCode
     * @param headers
     * @param response
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            JSONObject jo = new JSONObject(response);
            String name = jo.getString("bank_name");
            // 是否已绑定银行卡，跳转相应页面
            if (!StringUtil.isBlank(name) && !jo.getString("bank_name").endsWith("null")) {
                owner.mainActivity.startActivity(new Intent(owner.mainActivity,
                        CashActivity.class));
            } else {
                ToastUtil.showShort("用户还未绑定银行卡，请绑定先绑定银行卡再执行提现");
                owner.startActivity(new Intent(owner.mainActivity, BankCardAuthenticationActivity.class));
            }
        } catch (JSONException e) {
            // A response without bank_name opens neither page.
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, response);
    }

    /**
     * 只在http请求后执行，解除显示等待状态
     */
    @Override
    public void onFinish(String response) {
        owner.loadingDialog.dismiss();
        super.onFinish(response);
    }

    @Override
    public void onFailure(Throwable error, String errorText, String defaultText) {
        ToastUtil.showShort("用户还未绑定银行卡，请绑定先绑定银行卡再执行提现");
        owner.startActivity(new Intent(owner.mainActivity, BankCardAuthenticationActivity.class));
        super.onFailure(error, errorText, defaultText);
    }

    @Override
    public void onStart(String response) {
        if (owner.loadingDialog == null) {
            owner.loadingDialog = LoadingDialog.create(owner.mainActivity);
        }
        // Set on the shared dialog, so it stays in effect for later home requests that reuse it.
        owner.loadingDialog.setCanceledOnTouchOutside(true);
        owner.loadingDialog.show();
        super.onStart(response);
    }
}
