package com.ixsara.deayouonline.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.ixsara.ningchuangcaifu.R;

class HomePageChangeListener implements OnPageChangeListener {
    final HomePageFragment owner;//HomePageFragment 页面

    HomePageChangeListener(HomePageFragment fragment) {
        owner = fragment;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Positions may run past the page count, and the modulo maps them back: 3 pages and position 7
     * give slot 1. The ids entry there is used both as the dot id to check and as the imageViews
     * index.
     */
    public void onPageSelected(int position) {
        //手动轮播位置计算
        if (owner.imageViews != null && owner.imageViews.size() > 0) {
            //marks选中状态改变
            owner.radioGroup.check(owner.ids.get(position % owner.imageViews.size()));
            //轮播图片事件
            owner.imageViews.get(owner.ids.get(position % owner.imageViews.size())).findViewById(R.id.viewpage_item_img).setOnClickListener(new BannerItemClickListener(this, position));
        }
    }
}
