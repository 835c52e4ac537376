/*
 * Re-evaluates CalculatorActivity.inputsValid and enables or disables submitButton to match.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 任一输入变化时重新检查，四项都填写后才能计算。
 */
class CalculatorTextWatcher implements TextWatcher {
    final CalculatorActivity activity;

    CalculatorTextWatcher(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on every edit, before afterTextChanged, so the button reflects the text as it now
        // reads.
        activity.submitButton.setEnabled(activity.inputsValid());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
