/*
 * Keeps CashActivity's submitButton enabled only while inputsValid returns true.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框或账户信息变化时重新检查，全部齐备后才能提交提现。
 */
class CashTextWatcher implements TextWatcher {
    final CashActivity activity;

    CashTextWatcher(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole form is revalidated without checking which field changed, so one watcher can
        // serve several inputs.
        activity.submitButton.setEnabled(activity.inputsValid());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
