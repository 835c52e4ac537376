/*
 * Drives HuiFuTopUpActivity's progress bar from WebView load progress. Each callback fixes the
 * maximum at 100. Partial values make the bar visible and set it, and reaching 100 fills the bar,
 * plays an animation and hides it.
 */
package com.ixsara.deayouonline.huifu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixsara.ningchuangcaifu.R;

class TopUpChromeClient extends WebChromeClient {

    final HuiFuTopUpActivity activity;
    private Animation animation;

    TopUpChromeClient(HuiFuTopUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        activity.progressBar.setMax(100);
        if (newProgress < 100) {
            // The bar is made visible on every partial update, so it reappears for each new page
            // load after being hidden at 100.
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        } else {
            activity.progressBar.setProgress(100);
            animation = AnimationUtils.loadAnimation(activity, R.anim.web_animation);
            activity.progressBar.startAnimation(animation);
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(webView, newProgress);
    }

}
