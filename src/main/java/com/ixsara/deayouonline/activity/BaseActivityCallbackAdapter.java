/*
 * Forwards ScreenListener screen-on and screen-off events to the given BaseActivity's
 * handleScreenOn and handleScreenOff, one call each, and holds no state of its own.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.ScreenListener;

class BaseActivityCallbackAdapter
    implements ScreenListener
{

    final BaseActivity activity;

    BaseActivityCallbackAdapter(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    public void onScreenOn()
    {
        activity.handleScreenOn();
    }

    public void onScreenOff()
    {
        activity.handleScreenOff();
    }
}
