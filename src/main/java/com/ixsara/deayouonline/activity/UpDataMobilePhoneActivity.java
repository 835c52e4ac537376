/*
 * Unbinds the user's phone in two signed steps. The code button starts a countdown on itself,
 * requests a "cancel" verification code and reloads the user result. The next button submits the
 * typed code with the trimmed pay password. The next button starts disabled, a watcher on the
 * password field receives this activity, and each request has its own response handler class.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.CodeCountdown;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 修改手机界面
 * 
 */
public class UpDataMobilePhoneActivity extends BaseActivity implements
        View.OnClickListener {
    private String phone;
    EditText pwdEditText;
    private EditText codeEditText;
    Button nextButton;
    LoadingDialog loadingDialog;
    Button codeButton;

    private void initViews() {
        codeButton = (Button) findViewById(R.id.updatamobilephone_code_btn);
        codeButton.setOnClickListener(this);
        findViewById(R.id.updatamobilephone_back_iv).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.updatamobilephone_next_btn);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        codeEditText = (EditText) findViewById(R.id.updatamobilephone_code_et);
        pwdEditText = (EditText) findViewById(R.id.updatamobilephone_pws_tv);
        pwdEditText.addTextChangedListener(new UpDataMobilePhonePayPasswordWatcher(this));
    }

    /**
     * Sends only the user id and type "cancel"; no phone number is part of the request.
     */
    private void sendVerifyCode() {
        TreeMap<String, String> signedMap = new TreeMap<String, String>();
        signedMap.put("module", "phone");
        signedMap.put("q", "unbund_code");
        signedMap.put("method", "post");
        signedMap.put("type", "cancel");
        signedMap.put("user_id", UserSession.getInstance().getUserId(this));
        HttpClient.send(SignedRequest.buildRequestUrl(signedMap),
                        new UpDataMobilePhoneResponseHandler(this));
    }

    /**
     * Both inputs are trimmed before signing, and there is no local check that they are non-empty.
     */
    private void submitUnbind() {
        TreeMap<String, String> signedMap = new TreeMap<String, String>();
        signedMap.put("module", "phone");
        signedMap.put("q", "unbund_send");
        signedMap.put("method", "post");
        signedMap.put("code", codeEditText.getText().toString().trim());
        signedMap.put("user_id", UserSession.getInstance().getUserId(this));
        signedMap.put("paypassword",  pwdEditText.getText().toString().trim());
        HttpClient.send(SignedRequest.buildRequestUrl(signedMap),
                        new UpDataMobilePhoneSuccessHandler(this));
    }

    /**
     * Needs only the user id, so it can run before any view exists, as it does in onCreate.
     */
    private void loadUserResult() {
        TreeMap<String, String> signedMap = new TreeMap<String, String>();
        signedMap.put("module", "users");
        signedMap.put("q", "mobile_get_user_result");
        signedMap.put("user_id", UserSession.getInstance().getUserId(this));
        signedMap.put("method", "get");
        HttpClient.send(SignedRequest.buildRequestUrl(signedMap),
                        new UpDataMobilePhonePayPasswordHandler(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.updatamobilephone_back_iv:
            finish();
            break;
        case R.id.updatamobilephone_code_btn:
            // A new countdown is bound to the button on every click, started before the code
            // request is sent.
            CodeCountdown countdown = new CodeCountdown();
            countdown.bind(this, codeButton);
            countdown.start();
            sendVerifyCode();
            loadUserResult();
            break;
        case R.id.updatamobilephone_next_btn:
            submitUnbind();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, which works because it touches no views.
        loadUserResult();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        setContentView(R.layout.activity_up_data_mobile_phone);
        initViews();
    }

}
