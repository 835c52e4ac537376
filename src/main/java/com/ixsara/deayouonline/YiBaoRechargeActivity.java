/*
 * Shows a payment page inside a WebView, using the address passed in the intent extra "url", with
 * a back icon that closes the screen. onCreate wires the back icon, turns on JavaScript and loads
 * the address only when it is not blank. onDestroy releases the WebView before the activity is
 * torn down.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.ningchuangcaifu.R;

/**
 * 易宝充值支付页面：在网页中打开充值订单的支付地址（extra "url"，由 account/add_recharge 返回）。
 * 支付由支付方的页面完成，本页面只负责展示。
 */
public class YiBaoRechargeActivity extends Activity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_bao_recharge);
        findViewById(R.id.yibao_back_iv).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.yibao_wv);
        // 页面内的跳转留在本页面中
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // A blank url leaves the page empty, and no request is made.
        if (!StringUtil.isBlank(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yibao_back_iv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only this screen holds the WebView, so its resources are released here before the
        // activity itself goes away.
        webView.destroy();
        super.onDestroy();
    }
}
