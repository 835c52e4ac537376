/*
 * Binds a mobile number to the logged-in user in two server steps: first a verification code is
 * sent to the typed number, then the number is submitted with that code. Both requests carry the
 * user id from UserSession, are built by SignedRequest, and have their replies handled by
 * SendPhoneCodeHandler and PhoneBindHandler. The submit button starts disabled. Both input fields
 * get a PhoneTextWatcher holding this activity, and hasInput tells whether both fields have text.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.CodeCountdown;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class MobilePhoneBindingActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Package-visible, so other classes in this package, such as the reply handlers given this
     * activity, can reach these views.
     */
    Button submitButton,okButton;
    TextView successText;
    LinearLayout editingLayout,successLayout;
    LoadingDialog loader;
    private EditText et_phone, et_code;
    private Button bt_send_code;
    private ImageView backImageView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phonebinding_back_iv: // 返回按钮
                finish();
                break;
            case R.id.phonebinding_btn_sendverificationcode://发送验证码
                // A number counts as valid only if it is not blank and exactly 11 characters long.
                // The countdown starts before the request is sent, so the button is locked for the
                // countdown whatever the reply is.
                if (!StringUtil.isBlank(et_phone.getText().toString()) && et_phone.getText().toString().length() == 11) {
                    // A new CodeCountdown is created on each valid tap and bound to the send
                    // button.
                    CodeCountdown codeCountdown = new CodeCountdown();
                    codeCountdown.bind(MobilePhoneBindingActivity.this,bt_send_code);
                    codeCountdown.start();
                    sendVerificationCode(et_phone.getText().toString());
                } else {
                    // For example, "1380013800" (10 characters) gets the "number incorrect" toast,
                    // and an empty field gets "phone cannot be empty".
                    if (et_phone.getText().toString().length() > 0 && et_phone.getText().toString().length() < 11) {
                        ToastUtil.showShort("您填写的手机号不正确！");
                    } else {
                        ToastUtil.showShort("手机不能为空！");
                    }
                }
                break;
            case R.id.phonebinding_btn_submit:
                // Only the length is checked here; submitBinding checks it again, along with
                // blankness and the code.
                if (et_phone.getText().length() == 11) {
                    submitBinding(et_phone.getText().toString(), et_code.getText().toString());
                }else ToastUtil.showShort("手机格式不正确！");
                break;
            case R.id.phonebinding_btn_ok:
                finish();
                break;
        }
    }

    /**
     * The length check repeats the caller's, so the method is also safe to call directly. type
     * "add" is sent the same way as in submitBinding.
     */
    private void sendVerificationCode(String phone) {
        if (phone.length() == 11) {
            final TreeMap params = new TreeMap();
            params.put("module", "phone");
            params.put("q", "approve_code");
            params.put("method", "post");
            params.put("type", "add");
            params.put("phone", phone);
            params.put("user_id", UserSession.getInstance().getUserId(this));
            HttpClient.send(
                    SignedRequest.buildRequestUrl(params),
                    new SendPhoneCodeHandler(MobilePhoneBindingActivity.this));
        } else {
            ToastUtil.showShort(R.string.phonebinding_phonenum_wrong);
        }
    }

    /**
     * The phone is checked before the code, so if both are wrong only the number error is shown.
     * The code must be exactly 6 non-blank characters, e.g. "12345" is rejected.
     */
    private void submitBinding(String phone, String code) {
        if (!StringUtil.isBlank(phone) && phone.length() == 11) {
            if (!StringUtil.isBlank(code) && code.length() == 6) {
                final TreeMap params = new TreeMap();
                params.put("module", "phone");
                params.put("q", "approve_send");
                params.put("method", "post");
                params.put("type", "add");
                params.put("phone", phone);
                params.put("code", code);
                params.put("user_id", UserSession.getInstance().getUserId(this));
                HttpClient.send(
                        SignedRequest.buildRequestUrl(params),
                        new PhoneBindHandler(MobilePhoneBindingActivity.this, phone));
            } else {
                ToastUtil.showShort(R.string.phonebinding_vcode_wrong);
            }
        } else {
            ToastUtil.showShort(R.string.phonebinding_phonenum_wrong);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_phone_binding);
        initViews();
    }

    private void initViews() {
        et_phone = (EditText) findViewById(R.id.phonebinding_et_phonenum);
        et_code = (EditText) findViewById(R.id.phonebinding_et_verificationCode);
        successText = (TextView)findViewById(R.id.phonebinding_success_tv);
        bt_send_code = (Button) findViewById(R.id.phonebinding_btn_sendverificationcode);
        submitButton = (Button) findViewById(R.id.phonebinding_btn_submit);
        okButton = (Button)findViewById(R.id.phonebinding_btn_ok);
        // Starts disabled. The text watchers attached below receive this activity, and hasInput is
        // the check of both fields they can use.
        submitButton.setEnabled(false);
        editingLayout = (LinearLayout)findViewById(R.id.phonebinding_Editing_ll);
        successLayout = (LinearLayout)findViewById(R.id.phonebinding_success_ll);
        backImageView = (ImageView) findViewById(R.id.phonebinding_back_iv);
        bt_send_code.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        et_phone.addTextChangedListener(new PhoneTextWatcher(this));
        et_code.addTextChangedListener(new PhoneTextWatcher(this));
    }

    /**
     * True when both fields have any text; lengths are not checked here.
     */
    public boolean hasInput() {
        return et_phone.getText().length() > 0 && et_code.getText().length() > 0;
    }
}
