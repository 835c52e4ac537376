/*
 * Opens a fixed notice page in AdvertisingActivity, passing its address as the url extra, when the
 * notice view is clicked.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.view.View;

import com.ixsara.deayouonline.activity.AdvertisingActivity;

class HomeNoticeClickListener implements View.OnClickListener {
    final HomePageFragment owner;//HomePageFragment页面

    /**
     * 构造方法 对owner对象赋值
     *
     * @param fragment  HomePageFragment 页面
     */
    HomeNoticeClickListener(HomePageFragment fragment) {
        owner = fragment;
    }

    /**
     * 向广告请求页面跳转
     */
    public void onClick(View v) {
        Intent i = new Intent(owner.getActivity(), AdvertisingActivity.class);//网页请求
        // The address is fixed, so the notice shown does not depend on any loaded data.
        i.putExtra("url", "http://www.lending.example/gonggao/a830.html");//设置广告请求地址
        owner.startActivity(i);
    }
}
