package com.ixsara.deayouonline.fragment;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * 用户账号信息请求回调
 *
 */
class HomeAccountCallback extends AsyncResponseHandler {


    /**HomePageFragment 页面*/
    final HomePageFragment owner;

    /**
     * 构造方法 对owner对象赋值
     *
     * @param fragment  HomePageFragment 页面
     */
    HomeAccountCallback(HomePageFragment fragment) {
        owner = fragment;
    }

    /**
     * 成功时的回调方法
     * @param statusCode 整个http请求的response的状态码
     * @param headers 响应头
     * @param response 整个http请求的response的内容
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            JSONObject jo = new JSONObject(response);
            //总投资金额文本
            owner.accountText.setText(jo.getString("borrow_success_account_all"));
            //收益总金额文本
            owner.incomeText.setText(jo.getString("income_all"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, response);
    }

    /**
     * 只在http请求后执行，解除显示等待状态
     */
    @Override
    public void onFinish(String response) {
        // Setting refreshPending lets HomeAnimationListener stop the refresh button animation at
        // its next end.
        owner.refreshPending = true;
        // loadingDialog is shared with the other home callbacks and is only created in onStart, so
        // this relies on onStart having run first.
        owner.loadingDialog.dismiss();
        super.onFinish(response);
    }

    /**
     * 失败时调用
     * @param error 允许http请求的异常
     * @param errorText 错误信息
     */
    @Override
    public void onFailure(Throwable error, String errorText) {
        ToastUtil.showShort(errorText);
        // Failure sets the flag too, so the animation stops whether or not the request succeeded.
        owner.refreshPending = true;
        super.onFailure(error, errorText);
    }

    /**
     * 请求前调用,显示等待状态
     */
    @Override
    public void onStart(String response) {
        if (owner.loadingDialog == null) {
            owner.loadingDialog = LoadingDialog.create(owner.getActivity());
        }
        owner.loadingDialog.show();
    }
}
