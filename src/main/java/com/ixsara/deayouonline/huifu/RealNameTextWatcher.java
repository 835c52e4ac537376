/*
 * Updates the real-name screen's submit button after each edit and leaves the rule to
 * isInputFilled. Because it never reads s, one watcher can serve both fields; the before and after
 * hooks are empty.
 */
package com.ixsara.deayouonline.huifu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 姓名和身份证号都填写后才能提交。
 */
class RealNameTextWatcher implements TextWatcher {
    final HuifuRealNameActivity activity;

    RealNameTextWatcher(HuifuRealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.submitButton.setEnabled(activity.isInputFilled());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
