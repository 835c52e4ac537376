/*
 * Mirrors the web view's loading progress in HuiFuPayActivity's progress bar and hides the bar
 * with an animation once a page finishes; JavaScript alerts get the default handling.
 */
package com.ixsara.deayouonline.huifu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixsara.ningchuangcaifu.R;

class PayWebChromeClient extends WebChromeClient {

	private Animation animation;
	final HuiFuPayActivity activity;
	PayWebChromeClient(HuiFuPayActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100. At 40 the bar is shown at 40; at 100 it is filled, animated
        // with web_animation and set GONE in the same call. A later load below 100 shows it again.
        activity.progressBar.setMax(100);
        if (newProgress < 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        } else {
            activity.progressBar.setProgress(100);
        	animation = AnimationUtils.loadAnimation(activity, R.anim.web_animation);
        	activity.progressBar.startAnimation(animation);
        	activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
