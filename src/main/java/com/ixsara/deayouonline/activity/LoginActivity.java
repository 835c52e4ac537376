/*
 * Login screen. On start it reads a remember-password flag from preferences. When the flag is set,
 * it marks the app as logged in, opens the gesture unlock screen or the gesture create screen, and
 * finishes without sending a login request. Otherwise login sends the typed name and password to
 * the users module through a signed request; LoginResponseHandler receives the activity and both
 * values. The package-visible saveUserKeys and saveCredentials store values in preferences as
 * AES-encrypted Base64 strings. Registration returns its username and password through
 * onActivityResult.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.AesCrypto;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.util.MyApplication;
import com.ixsara.deayouonline.util.PrefsUtil;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    EditText passwordInput; // 所需密码
    CheckBox rememberCb; // 记住密码
    LoadingDialog dataLoader; // 进度
    /**
     * Set to true in onCreate and never read in this class.
     */
    boolean firstStart; // 第一次进入

    long lastClickTime = 0;
    private Button loginBtn;
    private EditText usernameInput;
    private TextView registerTv; // 新用户注册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        firstStart = true;
        bindViews();
        autoLogin();
    }

    /**
     * 检查是否保存密码
     */
    private void autoLogin() {
        boolean remember = PrefsUtil.getBoolean(
                "isrememberpassword", this);
        if (remember) {
            LockPatternStore lockPatternStore = new LockPatternStore(this);
            // The logged-in flag is set without any server request; it relies only on the stored
            // remember flag.
            MyApplication.loggedIn = true;
            // 判断是否曾经存在过手势密码，如果出现了就进入手势密码，没有就创建手势密码
            if (lockPatternStore.isPatternSet()) {
                Intent intent = new Intent(LoginActivity.this,
                        UnlockGesturePasswordActivity.class);
                intent.putExtra("isFirstStart", true); // 第一次启动
                startActivity(intent);
            } else {
                Intent intent = new Intent(LoginActivity.this,
                        CreateGesturePasswordActivity.class);
                intent.putExtra("isFirstStart", true); // 第一次启动
                startActivity(intent);
            }
            // finish() only schedules closing, so the lines below still run and fill in the
            // fields.
            finish();
            rememberCb.setChecked(true);
            String encryptedUsername = PrefsUtil.getString(
                    "username", this);
            String encryptedPassword = PrefsUtil.getString(
                    "password", this);
            // The fields are filled only when both stored values are non-blank; each is decrypted
            // with the same key used when it was saved.
            if (!StringUtil.isBlank(encryptedUsername)
                    && !StringUtil.isBlank(encryptedPassword)) {
                usernameInput.setText(AesCrypto.decryptBase64(
                        "AES_KEY_PLACEHOLDER", encryptedUsername));
                passwordInput.setText(AesCrypto.decryptBase64(
                        "AES_KEY_PLACEHOLDER", encryptedPassword));
            }
        } // 输入框监听
        // The watchers are attached on both paths, whether or not the remember flag was set.
        usernameInput.addTextChangedListener(new UsernameWatcher(this));
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
    }

    /**
     * 登陆
     *
     * @param name     用户名
     * @param password 密码
     */
    private void login(String name, String password) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "post"); // 传入参数类型
        params.put("q", "login"); // 请求方法名
        params.put("module", "users"); // 具体哪个模块下面，如borrow是借款标
        params.put("loginname", name); // 账号
        params.put("password", password); // 密码
        // The handler receives the plain name and password, so it can pass them on to
        // saveCredentials after a successful reply.
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                new LoginResponseHandler(this, name, password));
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        usernameInput = (EditText) findViewById(R.id.login_et_uesrname);
        passwordInput = (EditText) findViewById(R.id.login_et_pw);
        loginBtn = (Button) findViewById(R.id.login_btn);
        registerTv = (TextView) findViewById(R.id.login_newUserRegistration_tv);
        rememberCb = (CheckBox) findViewById(R.id.login_loginactivity_Remember_password_cb);
        registerTv = (TextView) findViewById(R.id.login_newUserRegistration_tv);
        loginBtn.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
    }

    /**
     * 存储userkey和userid
     */
    final void saveUserKeys(String userKey, String userId) {
        // Each value is encrypted separately with the same key that autoLogin uses to decrypt. The
        // method is not called in this class.
        PrefsUtil.putString("userkey", AesCrypto.encryptBase64(
                "AES_KEY_PLACEHOLDER", userKey), this);
        PrefsUtil.putString("userid", AesCrypto.encryptBase64(
                "AES_KEY_PLACEHOLDER", userId), this);
    }

    /**
     * 存储用户名密码
     */
    final void saveCredentials(String username, String password) {
        // The remember flag is taken from the checkbox at save time and decides whether the next
        // start skips the login form. The username is always stored; the password is stored only
        // when the box is checked.
        PrefsUtil.putBoolean("isrememberpassword",
                rememberCb.isChecked(), this);
        PrefsUtil.putString("username", AesCrypto.encryptBase64(
                "AES_KEY_PLACEHOLDER", username), this);
        if (rememberCb.isChecked()) {
            PrefsUtil.putString("password", AesCrypto.encryptBase64(
                    "AES_KEY_PLACEHOLDER", password), this);
        }
    }

    /**
     * 注册返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is used only for request 128 with result 256; data is read without a null
        // check when both codes match.
        if (requestCode == 128 && resultCode == 256) {
            usernameInput.setText(data.getStringExtra("username"));
            passwordInput.setText(data.getStringExtra("password"));
            rememberCb.setChecked(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_newUserRegistration_tv:// 新用户注册
                Intent intent = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                startActivityForResult(intent, 128);
                break;
            case R.id.login_btn:// 登录
                // length() counts characters without trimming, so a field of spaces passes this
                // check.
                if (usernameInput.length() < 1) { // 输入为空
                    ToastUtil.showShort(R.string.loginactivity_Username_not_empty);
                    break;
                } else if (passwordInput.length() < 1) { // 输入为空
                    ToastUtil.showShort(R.string.loginactivity_Password_not_empty);
                    break;
                } else {// 登录请求服务器
                    login(usernameInput.getText().toString(), passwordInput.getText()
                            .toString());
                    break;
                }
        }
    }
}
