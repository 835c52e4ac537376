/*
 * Posted by the auto-scroll handler; each run sends message 0 to that handler while the view pager
 * exists.
 */
package com.ixsara.deayouonline.fragment;

class HomeAutoScrollTask implements Runnable {
    final HomePageFragment owner;//HomePageFragment 页面

    HomeAutoScrollTask(HomePageFragment fragment) {
        owner = fragment;
    }

    /**
     * 自动滚动任务，调用自动滚动Handler
     */
    public void run() {
        if (owner.viewPager != null) {
            //发送指定为0的消息
            owner.handler.sendEmptyMessage(0);
        }
    }
}
