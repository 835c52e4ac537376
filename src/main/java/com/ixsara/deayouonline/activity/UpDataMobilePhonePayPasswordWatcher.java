/*
 * Gates the next button of UpDataMobilePhoneActivity on the pay-password field and re-evaluates it
 * on every text change.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsara.deayouonline.util.StringUtil;

/**
 * 填写了支付密码才能点下一步。
 */
class UpDataMobilePhonePayPasswordWatcher implements TextWatcher {
    final UpDataMobilePhoneActivity activity;

    UpDataMobilePhonePayPasswordWatcher(UpDataMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks pwdEditText directly rather than the changed text s. Text that StringUtil.isBlank
        // treats as blank keeps the button disabled.
        activity.nextButton.setEnabled(!StringUtil.isBlank(activity.pwdEditText.getText().toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
