/*
 * Callback interface for passing a MotionEvent to an object that handles touches.
 */
package com.ixsara.deayouonline.activity;

import android.view.MotionEvent;

/**
 * 手指触摸拦截器
 */
public interface TouchInterceptor {

	public boolean onTouchEvent(MotionEvent event);
}
