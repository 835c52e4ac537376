/*
 * Mirrors the WebView's load progress on AdvertisingActivity's progress bar. When progress reaches
 * 100, it plays the R.anim.web_animation animation and hides the bar.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixsara.ningchuangcaifu.R;

class WebProgressClient extends WebChromeClient
{

    final AdvertisingActivity activity;
    
    WebProgressClient(AdvertisingActivity advertisingActivity)
    {
        super();
        activity = advertisingActivity;
    }
    private Animation progressAnimation;
    public void onProgressChanged(WebView view, int newProgress)
    {
        // WebView progress runs from 0 to 100, so the bar's maximum is set to match on every call.
        activity.progressBar.setMax(100);
        // At 100 the bar is filled, the exit animation plays and the bar is hidden. Later progress
        // does not make it visible again.
        if (newProgress < 100)
        {
            activity.progressBar.setProgress(newProgress);
        } else
        {
            activity.progressBar.setProgress(100);
            // The animation is loaded again each time progress reaches 100 and is kept in
            // progressAnimation.
            progressAnimation = AnimationUtils.loadAnimation(activity, R.anim.web_animation);
            activity.progressBar.startAnimation(progressAnimation);
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
