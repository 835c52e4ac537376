/*
 * Changes the user's email with two signed requests. The code button asks the server to send a
 * code for the old address passed in the "email" extra. The next button, after a regex check,
 * submits the new address together with the typed code. The next button starts disabled, and a
 * text watcher that receives this activity is attached to the email field; each response goes to
 * its own handler class.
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
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改邮箱界面
 * 
 */
public class UpDataEmailActivity extends BaseActivity implements View.OnClickListener {
    private String oldEmail;
    EditText emailEditText;
    private EditText codeEditText;
    Button codeButton;
    Button nextButton;
    LoadingDialog loadingDialog;

    private void initViews() {
        findViewById(R.id.updataemailcctivity_back_iv).setOnClickListener(this);
        codeEditText = (EditText) findViewById(R.id.updataemailcctivity_code_et);
        codeButton = (Button) findViewById(R.id.updataemailcctivity_code_btn);
        codeButton.setOnClickListener(this);

        emailEditText = (EditText) findViewById(R.id.updataemailcctivity_email_tv);

        nextButton = (Button) findViewById(R.id.updataemailcctivity_next_btn);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        emailEditText.addTextChangedListener(new UpDataEmailTextWatcher(this));
    }

    public static boolean isValidEmail(String email) {
        Pattern regex = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher matcher = regex.matcher(email);
        return matcher.find();
    }

    private void submitNewEmail() {
        TreeMap<String, String> signedMap = new TreeMap<String, String>();
        signedMap.put("module", "users");
        signedMap.put("q", "send_update_email_new");
        signedMap.put("method", "get");
        signedMap.put("user_id", UserSession.getInstance().getUserId(this));
        // Both values are trimmed here, but onClick checks the untrimmed text, so an address with
        // a trailing space fails validation before this runs.
        signedMap.put("email", emailEditText.getText().toString().trim());
        signedMap.put("code", codeEditText.getText().toString().trim());
        HttpClient.send(SignedRequest.buildRequestUrl(signedMap),
                        new UpDataEmailResponseHandler(this));
    }

    private void sendEmailCode() {
        TreeMap<String, String> signedMap = new TreeMap<String, String>();
        signedMap.put("module", "users");
        signedMap.put("q", "send_update_email");
        signedMap.put("method", "get");
        signedMap.put("user_id", UserSession.getInstance().getUserId(this));
        // Uses the address from the intent extra, not the field contents.
        signedMap.put("email", oldEmail);
        HttpClient.send(SignedRequest.buildRequestUrl(signedMap),
                        new UpDataEmailSendResponseHandler(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.updataemailcctivity_back_iv:
            finish();
            break;
        case R.id.updataemailcctivity_code_btn:
            sendEmailCode();
            break;
        case R.id.updataemailcctivity_next_btn:
            if (isValidEmail(emailEditText.getText().toString())) {
                submitNewEmail();
            } else {
                ToastUtil.showShort("邮箱格式不正确！");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        oldEmail = intent.getStringExtra("email");
        setContentView(R.layout.activity_up_data_email);
        initViews();
    }
}
