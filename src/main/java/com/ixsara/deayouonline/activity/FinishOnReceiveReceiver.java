/*
 * Broadcast receiver that, on the first broadcast it gets, unregisters itself from the
 * BaseActivity and then finishes that activity. Unregistering first releases the receiver before
 * the activity goes away.
 */
package com.ixsara.deayouonline.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishOnReceiveReceiver extends BroadcastReceiver
{
    final BaseActivity activity;

    FinishOnReceiveReceiver(BaseActivity baseactivity)
    {
        super();
        activity = baseactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        activity.unregisterReceiver(this);
        activity.finish();
    }
}
