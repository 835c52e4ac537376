/*
 * Opens the link of the first banner in AdvertisingActivity, whichever view was clicked.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.view.View;

import com.ixsara.deayouonline.activity.AdvertisingActivity;

/**
 * 广告轮播图监听器实现类
 *
 */
class HomeBannerClickListener implements View.OnClickListener {
    final HomePageFragment owner;//HomePageFragment 页面

    HomeBannerClickListener(HomePageFragment fragment) {
        owner = fragment;
    }

    /**
     * 打开第一张广告图对应的页面
     */
    public void onClick(View v) {
        Intent i = new Intent(owner.getActivity(), AdvertisingActivity.class);
        // Needs pageImages to hold at least one entry, or get(0) throws.
        i.putExtra("url", owner.pageImages.get(0));
        owner.startActivity(i);
    }
}
