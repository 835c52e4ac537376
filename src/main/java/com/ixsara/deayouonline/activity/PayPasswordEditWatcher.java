/*
 * Re-runs PayPasswordEditActivity.isPasswordLengthValid on each text change and enables
 * submitButton only while it returns true.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 三个密码都是 6-16 位时才能提交。
 */
class PayPasswordEditWatcher implements TextWatcher {
    final PayPasswordEditActivity activity;

    PayPasswordEditWatcher(PayPasswordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Following the 6-16 rule, a 5-character entry in any of the three boxes keeps the button
        // disabled, even when the other two are valid.
        activity.submitButton.setEnabled(activity.isPasswordLengthValid());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
