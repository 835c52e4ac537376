/*
 * Sets LoginActivity.firstStart to false on the first change to the password field. This watcher
 * never sets the flag back to true.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手动输入密码后，不再把密码框当作自动填入的记住的密码。
 */
class PasswordWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Once the password is typed by hand, a later name edit leaves it alone.
        activity.firstStart = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
