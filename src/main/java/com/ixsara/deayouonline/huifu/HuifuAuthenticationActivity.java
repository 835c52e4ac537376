package com.ixsara.deayouonline.huifu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 汇付快速认证：向服务器申请开通托管账户（trust/reg），在网页中打开返回的汇付开户页面。
 */
public class HuifuAuthenticationActivity extends Activity implements View.OnClickListener {

    WebView webView;
    ProgressBar progressBar;
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huifu_web);
        initViews();
        requestRegister();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.huifuweb_wv);
        progressBar = (ProgressBar) findViewById(R.id.huifuweb_pb);
        ((TextView) findViewById(R.id.huifuweb_title_tv)).setText("快速认证");
        findViewById(R.id.huifuweb_back_iv).setOnClickListener(this);
    }

    private void requestRegister() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("module", "trust");
        map.put("q", "reg");
        map.put("method", "post");
        map.put("user_id", UserSession.getInstance().getUserId(this));
        HttpClient.send(SignedRequest.buildRequestUrl(map), new AuthResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.huifuweb_back_iv:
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
