/*
 * Clears the remembered password on LoginActivity the first time the username changes after the
 * screen starts.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 修改用户名时清除自动填入的记住的密码。
 */
class UsernameWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The remembered password belongs to the remembered name, so editing the name clears it.
        if (activity.firstStart && activity.rememberCb.isChecked()) {
            activity.passwordInput.setText("");
        }
        // Reset on every change, so only the first edit can wipe the password. Later edits, or a
        // first edit made with remember unchecked, leave it untouched.
        activity.firstStart = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
