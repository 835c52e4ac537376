/*
 * Registers a receiver for screen-on and screen-off broadcasts on the given Context and passes
 * them through ScreenReceiver to the current listener. start registers the receiver at most once,
 * and stop unregisters it.
 */
package com.ixsara.deayouonline.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听亮屏和锁屏，转给 listener。
 */
public class ScreenMonitor {
    private final Context context;
    private ScreenReceiver receiver;
    ScreenListener listener;

    public ScreenMonitor(Context context) {
        this.context = context;
    }

    /** 开始监听 */
    public void start(ScreenListener screenListener) {
        // The listener is replaced even when the receiver is already registered, so a second start
        // only swaps the callback.
        listener = screenListener;
        if (receiver != null) {
            return;
        }
        receiver = new ScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, the export flag is passed. RECEIVER_NOT_EXPORTED keeps other
            // apps from sending to this receiver, while the system's screen broadcasts still
            // arrive.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** 停止监听 */
    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // The receiver is cleared so a later start registers again. The listener is kept, and
            // a second stop does nothing.
            receiver = null;
        }
    }
}
