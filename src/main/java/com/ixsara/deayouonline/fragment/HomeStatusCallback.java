/*
 * Reads the user's pay password, phone and real-name statuses and routes by the type given at
 * construction. Type 0 leads to borrowing, type 1 requires all three steps before calling
 * loadBankInfo, and type 2 leads to the quota page. Each failed check sends the user to the page
 * that completes that step. A loading dialog shared with the other home callbacks is shown in
 * onStart and dismissed in onFinish.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;

import com.ixsara.deayouonline.activity.MobilePhoneBindingActivity;
import com.ixsara.deayouonline.activity.PayPasswordEditActivity;
import com.ixsara.deayouonline.activity.QuotaActivity;
import com.ixsara.deayouonline.activity.RealnameAuthenticationActivity;
import com.ixsara.deayouonline.activity.RealnameCompleteActivity;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各模块状态检测回调
 *
 */
class HomeStatusCallback extends AsyncResponseHandler {
    final HomePageFragment owner;//HomePageFragment 页面

    /**type 状态类型**/
    private final int type;

    /**
     * 构造方法 对owner对象赋值
     * @param fragment HomePageFragment 页面
     * @param type 状态类型
     */
    HomeStatusCallback(HomePageFragment fragment, int type) {
        this.owner = fragment;
        this.type = type;
    }
    /**
     * 分模块jump跳转判断
     *
     * @param statusCode 整个http请求的response的状态码
     * @param headers 响应头
     * @param response 整个http请求的response的内容
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            // A body that is not JSON goes to the catch, and no page opens.
            JSONObject jo = new JSONObject(response);
            // All three fields are read before the switch, so a missing one aborts every type.
            int paypasswordstatus = jo.getInt("paypassword_status");
            int phonestatus = jo.getInt("phone_status");
            int namestatus = jo.getInt("realname_status");
            // Types other than 0, 1 and 2 match no case and open nothing.
            switch (type) {
                //跳转借款
                case 0:
                    // Real-name status 1 or 0 opens the borrowing tab at menu index 3. Any
                    // other value opens real-name authentication.
                    if (namestatus == 1 || namestatus == 0) {
                        owner.mainActivity.getLeftMenuFragment().showFragment(MyBorrowingFragment.class, 3);
                    } else {
                        Intent edit = new Intent(owner.getActivity(), RealnameAuthenticationActivity.class);//启动实名认证页面
                        owner.mainActivity.startActivity(edit);

                    }
                    break;
                //检查交易密码、实名认证与手机绑定状态
                case 1:
                    // Checked in the order pay password, real name, phone, so only the first
                    // missing step is reported: pay password 1, real name 1 and phone 0 send the
                    // user to phone binding.
                    if (paypasswordstatus == 1) {
                        if (namestatus == 1) {
                            if (phonestatus == 1) {
                                // Only reached when all three statuses equal 1.
                                owner.loadBankInfo();
                            } else {
                                ToastUtil.showShort("用户还未进行手机绑定，请进行手机绑定");
                                owner.mainActivity.startActivity(new Intent(
                                        owner.mainActivity,
                                        MobilePhoneBindingActivity.class));

                            }
                        } else if (namestatus == 0) {
                            // Real-name status 0 opens the completion page with realname_status 0,
                            // not the authentication page.
                            Intent i = new Intent(owner.getActivity(),
                                    RealnameCompleteActivity.class);
                            i.putExtra("realname_status", 0);//根据实名认证的状态判断跳转类型
                            owner.mainActivity.startActivity(i);
                        } else {
                            // Any real-name value other than 0 or 1 leads to authentication.
                            ToastUtil.showShort("用户还未进行实名认证，请进行实名认证");
                            owner.mainActivity.startActivity(new Intent(owner.mainActivity,
                                    RealnameAuthenticationActivity.class));
                        }
                    } else {
                        // Any pay password status other than 1 stops the chain here, whatever the
                        // other two values are.
                        ToastUtil.showShort("用户还未设置交易密码，请设置交易密码");
                        Intent edit = new Intent(owner.mainActivity,
                                PayPasswordEditActivity.class);//启动交易密码编辑页面
                        owner.mainActivity.startActivity(edit);
                    }
                    break;
                //跳转额度页面
                case 2:
                    // Same real-name rule as type 0: 1 or 0 opens the quota page.
                    if (namestatus == 1 || namestatus == 0) {
                        owner.mainActivity.startActivity(new Intent(
                                owner.mainActivity,
                                QuotaActivity.class));

                    } else {
                        Intent edit = new Intent(owner.getActivity(),
                                RealnameAuthenticationActivity.class);
                        owner.mainActivity.startActivity(edit);//启动实名认证页面
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the routing and also after a parse failure.
        super.onSuccess(statusCode, headers, response);

    }

    /*
    * 只在http请求后执行，解除显示等待状态
    * @param response
    * */
    @Override
    public void onFinish(String response) {
        // Relies on onStart having created the shared loadingDialog.
        owner.loadingDialog.dismiss();//解除显示对话框
        super.onFinish(response);
    }
    /*
    * 失败时调用
    * @param error 允许http请求的异常
    * @param errorText 错误信息
    * */
    @Override
    public void onFailure(Throwable error, String errorText) {
        // A failed request only shows the error text; no page is opened.
        ToastUtil.showShort(errorText);
        super.onFailure(error, errorText);
    }
    /*
    * 请求前调用,显示等待状态
    * */

    @Override
    public void onStart(String response) {
        // Created once, on first use, and reused by later home requests.
        if (owner.loadingDialog == null) {
            owner.loadingDialog = LoadingDialog.create(owner.getActivity());
        }
        owner.loadingDialog.show();
    }
}
