/*
 * Keeps the application Context in a static field, set once when MyApplication starts, for code
 * that has no Context of its own.
 */
package com.ixsara.deayouonline.util;

import android.content.Context;

/**
 * 应用的 Context，由 MyApplication.onCreate 设置。
 */
public class AppContext {
    private static Context context;

    static void set(Context appContext) {
        // Stores the application context rather than the argument itself, so the field never holds
        // on to an activity.
        context = appContext.getApplicationContext();
    }

    /** 应用的 Context；应用启动前为 null */
    public static Context get() {
        return context;
    }
}
