/*
 * Shows the privacy agreement. onCreate binds the back icon and the WebView. It then sends one
 * signed articles request for the page whose nid is privacy. The reply goes to
 * AgreementLoadCallback together with this activity, and webView is package-visible. The back icon
 * simply finishes the screen.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class AgreeMentActivity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    WebView webView;
    LoadingDialog loadingDialog;
    private void init() {
        loadAgreement();
    }
    private void loadAgreement() {
        /*
        * {{module=articles}}{{q=get_one_page}}{{method=get}}{{nid=privacy}}
        * */
        TreeMap args = new TreeMap<>();
        args.put("module", "articles");
        args.put("q","get_one_page");
        args.put("nid","privacy");
        args.put("method","get");
        HttpClient.send(SignedRequest.buildRequestUrl(args),new AgreementLoadCallback(this));
    }

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.agreement_img_back);
        webView = (WebView) findViewById(R.id.agreement_wv);
        backButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agreement_img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_ment);
        // initViews runs before init so that webView is already assigned when the request is sent
        // and when any reply is handled.
        initViews();
        init();
    }

}
