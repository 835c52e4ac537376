/*
 * Gives every subclassed screen two shared behaviours. onCreate registers a receiver for the
 * BaseActivity action and starts a ScreenMonitor with a BaseActivityCallbackAdapter, and onDestroy
 * stops both. handleScreenOff and handleScreenOn share MyApplication.gestureCheckPending: a
 * screen-off event sets it while logged in, and the first screen-on handler to run clears it. As a
 * result, only one of the open activities starts the unlock screen.
 */
package com.ixsara.deayouonline.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.util.MyApplication;
import com.ixsara.deayouonline.util.ScreenMonitor;

/**
 * 各页面的基类：收到 "com.ixsara.deayouonline.activity.BaseActivity" 广播时关闭（注销、退出），
 * 登录状态下屏幕关闭再打开时要求验证手势密码。
 */
public class BaseActivity extends FragmentActivity {
    private FinishOnReceiveReceiver finishReceiver;
    private ScreenMonitor screenMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishReceiver = new FinishOnReceiveReceiver(this);
        IntentFilter filter = new IntentFilter("com.ixsara.deayouonline.activity.BaseActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the export flag can be given, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps away from the finish receiver.
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
        screenMonitor = new ScreenMonitor(this);
        screenMonitor.start(new BaseActivityCallbackAdapter(this));
    }

    @Override
    protected void onDestroy() {
        screenMonitor.stop();
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
            // 收到广播时已自行注销
        }
        super.onDestroy();
    }

    /** 锁屏：登录状态下记下亮屏时要验证手势密码 */
    void handleScreenOff() {
        if (MyApplication.loggedIn) {
            MyApplication.gestureCheckPending = true;
        }
    }

    /** 亮屏：需要验证且已设置手势密码时打开解锁页面（各页面中只打开一次） */
    void handleScreenOn() {
        if (MyApplication.gestureCheckPending && MyApplication.loggedIn) {
            // The flag is cleared before the pattern check, so it is used up even when no pattern
            // is saved and nothing opens.
            MyApplication.gestureCheckPending = false;
            if (new LockPatternStore(this).isPatternSet()) {
                startActivity(new Intent(this, UnlockGesturePasswordActivity.class));
            }
        }
    }
}
