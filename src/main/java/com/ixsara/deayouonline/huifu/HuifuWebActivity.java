/*
 * Runs a fixed flow: onCreate inflates the shared layout, binds the views, then sends one signed
 * trust request whose handler, from createHandler, loads the returned page. Subclasses fix the
 * title and the q value through the constructor. Helpers such as PayWebViewClient read webView
 * directly through package access.
 */
package com.ixsara.deayouonline.huifu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 汇付网页：向服务器申请托管账户的汇付页面（trust 模块），由子类的回调在网页中打开返回的页面。
 * 子类给出标题、请求（q）和回调。
 */
abstract class HuifuWebActivity extends Activity implements View.OnClickListener {

    private final String title;
    private final String query;
    WebView webView;
    ProgressBar progressBar;
    LoadingDialog progressDialog;

    /**
     * This constructor is package-private and takes arguments, so each subclass needs its own
     * public no-argument constructor that passes the title and q, because Android creates
     * activities through that constructor.
     */
    HuifuWebActivity(String title, String query) {
        this.title = title;
        this.query = query;
    }

    /** 处理服务器的回应：打开返回的汇付页面 */
    abstract AsyncResponseHandler createHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_fu_pay);
        initViews();
        // The views are bound before the request goes out, so webView is already set when the
        // handler receives the response.
        requestPage();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.huifupay_wv);
        progressBar = (ProgressBar) findViewById(R.id.huifupay_pb);
        ((TextView) findViewById(R.id.huifupay_title_tv)).setText(title);
        findViewById(R.id.huifupay_back_iv).setOnClickListener(this);
    }

    private void requestPage() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("module", "trust");
        map.put("q", query);
        map.put("method", "post");
        map.put("user_id", UserSession.getInstance().getUserId(this));
        // createHandler is called once per request, so every request gets a fresh handler.
        HttpClient.send(SignedRequest.buildRequestUrl(map), createHandler());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.huifupay_back_iv:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
