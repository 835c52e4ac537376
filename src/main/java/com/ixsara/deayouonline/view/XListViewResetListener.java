/*
 * Writes each frame of an XListView spring-back animation into the list. The value goes to the
 * header's visible height when header is true, and to the footer's bottom margin otherwise. Both
 * setters clamp at 0.
 */
package com.ixsara.deayouonline.view;

import android.animation.ValueAnimator;

/**
 * XListView 头部高度或底部边距的回弹动画
 */
class XListViewResetListener implements ValueAnimator.AnimatorUpdateListener {
    final XListView listView;
    private final boolean header;

    XListViewResetListener(XListView listView, boolean header) {
        this.listView = listView;
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animators are built with ValueAnimator.ofInt, so the animated value is an Integer.
        int value = (Integer) animation.getAnimatedValue();
        if (header) {
            listView.setHeaderVisibleHeight(value);
        } else {
            listView.setFooterBottomMargin(value);
        }
    }
}
