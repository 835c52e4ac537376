/*
 * The caller calls dim() when showing a popup and registers this object as the popup's dismiss
 * listener, so the activity window's alpha goes to 0.6 and back to 1.
 */
package com.ixsara.deayouonline.view;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗显示时调暗打开它的页面，关闭时恢复
 */
class PopupDimListener implements PopupWindow.OnDismissListener {
    private static final float DIM_ALPHA = 0.6f;
    private final Activity activity;

    PopupDimListener(Activity activity) {
        this.activity = activity;
    }

    void dim() {
        setAlpha(DIM_ALPHA);
    }

    @Override
    public void onDismiss() {
        setAlpha(1f);
    }

    /**
     * The changed attributes are written back with setAttributes so the window picks up the new
     * alpha.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
