/*
 * Drives the activity's progress bar from WebView load progress while the authentication page
 * loads. Each callback sets the bar's maximum to 100 and shows partial values. At 100 the bar is
 * filled, an animation is started on it, and it is hidden.
 */
package com.ixsara.deayouonline.huifu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixsara.ningchuangcaifu.R;

class AuthChromeClient extends WebChromeClient {

    final HuifuAuthenticationActivity activity;
    private Animation animation;

    AuthChromeClient(HuifuAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        activity.progressBar.setMax(100);
        // Values below 100 are shown as they come. Unlike the top-up client, this method never
        // sets the bar visible again, so once it is hidden at 100 it stays hidden for later loads.
        if (newProgress < 100) {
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
