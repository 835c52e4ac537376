/*
 * Runnable that sleeps 1.5 seconds on whatever thread runs it, then opens MainActivity and
 * finishes the welcome screen. An interrupt during the sleep skips both.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

class WelcomeDelayTask implements Runnable
{
    final WelcomeActivity activity;

    WelcomeDelayTask(WelcomeActivity welcomeActivity)
    {
        activity = welcomeActivity;
    }

    public void run()
    {
        try
        {
            Thread.sleep(1500L);
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
