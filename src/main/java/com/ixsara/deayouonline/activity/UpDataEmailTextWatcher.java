/*
 * Enables the next button of UpDataEmailActivity only while StringUtil.isBlank reports the email
 * field as not blank.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsara.deayouonline.util.StringUtil;

/**
 * 填写了新邮箱才能点下一步（格式在点击时检查）。
 */
class UpDataEmailTextWatcher implements TextWatcher {
    final UpDataEmailActivity activity;

    UpDataEmailTextWatcher(UpDataEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the email field itself rather than the changed text s, so the result reflects that
        // field whichever view the watcher is attached to.
        activity.nextButton.setEnabled(!StringUtil.isBlank(activity.emailEditText.getText().toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
