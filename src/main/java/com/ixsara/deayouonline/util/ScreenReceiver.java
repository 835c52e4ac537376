/*
 * Receives broadcasts and forwards screen-on and screen-off intents to the owning monitor's
 * listener; it ignores every other action.
 */
package com.ixsara.deayouonline.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
    final ScreenMonitor owner;
    private String action = null;
    ScreenReceiver(ScreenMonitor screenMonitor) {
        super();
        owner = screenMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            // owner.listener must be set before a screen broadcast arrives, or this call throws.
            owner.listener.onScreenOn();

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            owner.listener.onScreenOff();

        }

    }

}
