/*
 * Callbacks that ScreenReceiver invokes when the screen turns on or off.
 */
package com.ixsara.deayouonline.util;

public interface ScreenListener {
    public void onScreenOn();

    public void onScreenOff();
}
