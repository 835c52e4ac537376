/*
 * Moves the SlidingMenu content on every frame of its open or close animation by passing the
 * animated value to menu.setOffset.
 */
package com.ixsara.deayouonline.slidingmenu;

import android.animation.ValueAnimator;

/**
 * SlidingMenu 打开/关闭动画的每一帧：移动内容
 */
class SlidingMenuAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final SlidingMenu menu;

    SlidingMenuAnimatorListener(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce int values, because any other value type fails this Integer
        // cast.
        menu.setOffset((Integer) animation.getAnimatedValue());
    }
}
