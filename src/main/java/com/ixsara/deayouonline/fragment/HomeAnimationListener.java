/*
 * Keeps the refresh icon spinning by restarting the same animation each time it ends, until a home
 * request callback sets refreshPending.
 */
package com.ixsara.deayouonline.fragment;

import android.view.animation.Animation;

/**
 * 动画监听器实现类
 */
class HomeAnimationListener implements Animation.AnimationListener {
    final HomePageFragment owner;//HomePageFragment 页面

    /**
     * 构造方法 对owner对象赋值
     * @param fragment  HomePageFragment 页面
     */
    HomeAnimationListener(HomePageFragment fragment) {
        owner = fragment;
    }

    public void onAnimationEnd(Animation animation) {
        // Checked only when an animation ends, so the spin stops after the current turn completes.
        if (owner.refreshPending) {
            owner.rotateView.clearAnimation();
        } else {
            owner.rotateView.startAnimation(animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
