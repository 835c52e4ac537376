/*
 * Shows the borrower details page for one borrowing in a WebView, with JavaScript and zoom
 * controls enabled and a chrome client bound to this activity. The page address is built from the
 * server address and the borrow_nid extra. The back icon closes the screen.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.ningchuangcaifu.R;

/**
 * @类名 PersonalInformationActivity.java
 * @包名 com.ixsara.deayouonline.activity
 * @描述 借款人详情
 **/
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setContentView; a missing extra is concatenated into the address as the text
        // "null".
        String borrowNid = getIntent().getStringExtra("borrow_nid");

        setContentView(R.layout.activity_personal_information);
        findViewById(R.id.personalInformationActivity_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.personalInformationActivity_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebChromeClient(new PersonalInformationChromeClient(this));

        // Plain string concatenation: borrowNid is appended as it is, e.g. "42" ends the address
        // with &article_id=42. This address does not go through buildRequestUrl, so it carries no
        // signature.
        String url = com.ixsara.deayouonline.security.SignedRequest.serverAddress + "?" +
                "ajax&t=mobile_borrow_basic_info&" +
                "article_id=" + borrowNid;
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personalInformationActivity_back:
                finish();
                break;
            default:
                break;
        }
    }
}
