/*
 * Sets MobilePhoneBindingActivity.submitButton from hasInput on each text change.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号和验证码都填写后才能提交绑定。
 */
class PhoneTextWatcher implements TextWatcher {
    final MobilePhoneBindingActivity activity;

    PhoneTextWatcher(MobilePhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // hasInput decides for the whole form, so a change to either field rechecks both.
        activity.submitButton.setEnabled(activity.hasInput());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
