/*
 * Lets the user change the pay password by typing the old one and the new one twice. The submit
 * button starts disabled, and each of the three fields gets its own PayPasswordEditWatcher bound
 * to this activity. isPasswordLengthValid is public, so code holding the activity can check the 6
 * to 16 length rule. On submit, validateInput runs first, and only a passing result sends the
 * signed post request, whose outcome goes to PayPasswordEditHandler. Back and the OK button both
 * just close the screen.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * @类名 PayPasswordEditActivity.java
 * @包名 com.ixsara.deayouonline.activity
 * @描述 修改支付密码
 **/
public class PayPasswordEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    Button submitButton, okButton;
    LinearLayout editingLayout, successLayout;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_edit);
        initViews();
        initData();
    }


    private void initData() {

    }

    private void initViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.paypasswordedit_old_password_et);
        newPasswordEdit = (EditText) findViewById(R.id.paypasswordedit_new_password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.paypasswordedit_new_password_again_et);

        successLayout = (LinearLayout) findViewById(R.id.paypasswordedit__success_ll);
        editingLayout = (LinearLayout) findViewById(R.id.paypasswordedit_editing_ll);
        submitButton = (Button) findViewById(R.id.paypasswordedit__btn_submit);
        okButton = (Button) findViewById(R.id.paypasswordedit_btn_ok);

        submitButton.setOnClickListener(this);
        // Nothing in this class calls setEnabled again, so the button stays disabled unless code
        // outside this class enables it.
        submitButton.setEnabled(false);
        findViewById(R.id.paypasswordedit_back_iv).setOnClickListener(this);
        findViewById(R.id.paypasswordedit_btn_ok).setOnClickListener(this);

        // Three separate watcher instances, one per field, each bound to the activity rather than
        // to its own field.
        oldPasswordEdit.addTextChangedListener(new PayPasswordEditWatcher(this));
        newPasswordEdit.addTextChangedListener(new PayPasswordEditWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new PayPasswordEditWatcher(this));
    }


    /**
     * 验证输入
     *
     * @return
     */
    private boolean validateInput() {
        // Starts false and is set true only in the last branch, so either toast leaves the result
        // false.
        boolean result = false;
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String repeatPassword = confirmPasswordEdit.getText().toString();
        if (StringUtil.isBlank(oldPassword) && StringUtil.isBlank(newPassword) && StringUtil.isBlank(repeatPassword)) {
            ToastUtil.showShort("\u8f93\u5165\u6709\u8bef");
        } else if (!newPassword.equals(repeatPassword)) {
            ToastUtil.showShort("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 提交一个新的支付密码到服务器
     *
     */
    private void submitNewPassword() {
//paypassword, oldpassword, user_id
        //参数签名的请求url
        TreeMap params = new TreeMap<>();
        // The confirmation text is not sent, because validateInput has already required it to
        // equal the new password.
        params.put("module", "users");
        params.put("q", "update_paypassword");
        params.put("method", "post");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("oldpassword", oldPasswordEdit.getText().toString());
        params.put("paypassword", newPasswordEdit.getText().toString());
        String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new PayPasswordEditHandler(this));
    }

    /**
     * 判断输入的旧密码，新密码，密码确认的长度是否在6-16之间
     *
     * @return
     */
    public boolean isPasswordLengthValid() {
        // Each field must be 6 to 16 characters inclusive; e.g. lengths 6, 16 and 10 pass, while a
        // 5 or a 17 in any one field fails. Equality of the two new entries is not checked here.
        return oldPasswordEdit.length() >= 6 && oldPasswordEdit.length() <= 16
                && newPasswordEdit.length() >= 6 && newPasswordEdit.length() <= 16
                && confirmPasswordEdit.length() >= 6 && confirmPasswordEdit.length() <= 16;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paypasswordedit_back_iv:
                finish();
                break;
            case R.id.paypasswordedit__btn_submit:
                // Only a passing validateInput sends the request; on failure the toast has already
                // been shown and nothing else happens.
                if (validateInput()) {
                    submitNewPassword();
                }

                break;
            case R.id.paypasswordedit_btn_ok:
                finish();
                break;
        }
    }
}
