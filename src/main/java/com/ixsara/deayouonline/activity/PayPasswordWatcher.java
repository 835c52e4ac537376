/*
 * Copies the pay password field into CreditoRrightStransferActivity.payPassword on every change.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入的支付密码随时存入 payPassword，认购时提交。
 */
class PayPasswordWatcher implements TextWatcher {
    final CreditoRrightStransferActivity activity;

    PayPasswordWatcher(CreditoRrightStransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The value is stored on every keystroke, so clearing the box stores an empty string, not
        // null.
        activity.payPassword = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
