/*
 * Handles a home request whose reply is only checked to be JSON. onStart shows the shared loading
 * dialog, and onFinish or onFailure sets refreshPending so the spinning refresh icon stops at its
 * next turn.
 */
package com.ixsara.deayouonline.fragment;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

class HomeSimpleCallback extends AsyncResponseHandler {


    final HomePageFragment owner;//HomePageFragment 页面

    /**
     * 构造方法 对owner对象赋值
     * @param fragment  HomePageFragment 页面
     */
    HomeSimpleCallback(HomePageFragment fragment) {
        owner = fragment;
    }

    /**
     * 成功时调用，仅校验返回内容是否为json
     * @param statusCode 整个http请求的response的状态码
     * @param headers 响应头
     * @param response 整个http请求的response的内容
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            // The parsed object is discarded; a body that is not JSON only prints a stack trace.
            new JSONObject(response);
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
        owner.refreshPending = true;
        // Relies on onStart having created the shared loadingDialog.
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
        owner.refreshPending = true;
        super.onFailure(error, errorText);
    }

    /**
     * 请求前调用,显示等待状态
     */
    @Override
    public void onStart(String response) {
        // Shared with the other home callbacks and created once, on first use.
        if (owner.loadingDialog == null) {
            owner.loadingDialog = LoadingDialog.create(owner.getActivity());
        }
        owner.loadingDialog.show();
    }
}
