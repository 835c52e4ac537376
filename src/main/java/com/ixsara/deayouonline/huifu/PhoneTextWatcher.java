/*
 * Updates the phone screen's submit button after each edit and leaves the rule to isInputValid;
 * the before and after hooks are empty.
 */
package com.ixsara.deayouonline.huifu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号和验证码都填写后才能提交绑定。
 */
class PhoneTextWatcher implements TextWatcher {
    final HuifuPhoneAuthenticationActivity activity;

    PhoneTextWatcher(HuifuPhoneAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.submitButton.setEnabled(activity.isInputValid());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
