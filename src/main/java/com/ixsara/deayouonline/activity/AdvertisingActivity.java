/*
 * Shows a web page whose address comes from the intent's url extra. The WebView opens zoomed out
 * to the page width and supports pinch zoom and the built-in zoom controls. Load progress goes to
 * WebProgressClient, which is given this activity; progressBar is a package-visible field.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixsara.ningchuangcaifu.R;

public class AdvertisingActivity extends Activity {
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        progressBar = (ProgressBar) findViewById(R.id.advertsing_pb);
        WebView wv = (WebView) findViewById(R.id.advertsing_wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        wv.setWebChromeClient(new WebProgressClient(this));
        wv.loadUrl(getIntent().getStringExtra("url"));

    }

}
