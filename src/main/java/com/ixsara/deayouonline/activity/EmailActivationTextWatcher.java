/*
 * Enables EmailActivationActivity's submitButton while the changed text is not blank, and disables
 * it otherwise.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsara.deayouonline.util.StringUtil;

/**
 * 填写了邮箱才能提交（格式在点击时检查）。
 */
class EmailActivationTextWatcher implements TextWatcher {
    final EmailActivationActivity activity;

    EmailActivationTextWatcher(EmailActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the field's full new text, not the changed span, so clearing the box disables the
        // button; this fits only a single watched input.
        activity.submitButton.setEnabled(!StringUtil.isBlank(s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
