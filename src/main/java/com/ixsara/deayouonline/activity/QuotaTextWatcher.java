/*
 * Keeps the quota application's submit button in step with the whole form: every text change
 * reruns QuotaActivity.isInputValid and enables the button only while it returns true, whatever
 * field changed.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 表单任一项变化时重新检查，全部有效才能提交申请。
 */
class QuotaTextWatcher implements TextWatcher {
    final QuotaActivity activity;

    QuotaTextWatcher(QuotaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.submitButton.setEnabled(activity.isInputValid());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
