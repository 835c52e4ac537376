package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.view.View;

import com.ixsara.deayouonline.activity.AdvertisingActivity;

class BannerItemClickListener implements View.OnClickListener {
    final HomePageChangeListener owner;//页面切换监听器

    /**position 位置变量*/
    private final int position;

    /**
     * 构造方法 初始化listener,position,对owner对象赋值
     */
    BannerItemClickListener(HomePageChangeListener listener, int position) {
        owner = listener;
        this.position = position;
    }

    /**
     * 向广告请求页面启动意图实现广告轮播
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.owner.getActivity(), AdvertisingActivity.class);
        // Uses the same modulo as the page listener, so pageImages must be in imageViews order.
        // With 3 pages, position 5 opens the link at index 2.
        i.putExtra("url", owner.owner.pageImages.get(position % owner.owner.imageViews.size()));
        owner.owner.startActivity(i);
    }
}
