/*
 * Holds the app-wide login flags. At process start it hands its Context to AppContext, before any
 * activity runs.
 */
package com.ixsara.deayouonline.util;

import android.app.Application;

public class MyApplication extends Application {
    /** 已登录：登录成功或记住密码自动登录时置位，UserSession.clear() 清除 */
    public static boolean loggedIn = false;
    /** 登录状态下屏幕关闭过，亮屏时需要验证手势密码（BaseActivity 置位并读取，解锁或注销时清除） */
    public static boolean gestureCheckPending = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
    }
}
