/*
 * Moves the home carousel one page per message 0 and reposts the auto-scroll task after 3 seconds,
 * so this handler and HomeAutoScrollTask form a repeating loop.
 */
package com.ixsara.deayouonline.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 界面自动滚动Handler
 *
 */
class HomeAutoScrollHandler extends Handler {
    final HomePageFragment owner;//HomePageFragment 页面

    HomeAutoScrollHandler(HomePageFragment fragment) {
        owner = fragment;
    }
    /**
     * 界面自动滚动handler
     *
     *@param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == 0) {
            //获取最后一张轮播图的位置
            int lastIndex = owner.imageViews.size() - 1;
            //获取当前轮播图页面
            int index = owner.viewPager.getCurrentItem();
            int select;
            //根据滚动方向计算下一页，到达两端时反向
            if (owner.scrollDirection == 0) {
                if (index == lastIndex) {
                    select = index - 1;
                    owner.scrollDirection = -1;
                } else {
                    select = index + 1;
                }
            } else {
                if (index == 0) {
                    select = index + 1;
                    owner.scrollDirection = 0;
                } else {
                    select = index - 1;
                }
            }
            //刷新显示指定页面
            owner.viewPager.setCurrentItem(select);
            //延时3秒再次执行自动滚动任务
            owner.handler.postDelayed(owner.autoTask, 3000);
        }
    }
}
