/*
 * Watches the amount field. On each text change it enables or disables submit from the activity's
 * form check, and it clears the poundage and amountToAccount views when the text becomes blank.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsara.deayouonline.util.StringUtil;

class TopUpAmountWatcher implements TextWatcher
{
    final TopUpActivity activity;

    TopUpAmountWatcher(TopUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Runs before the blank check, so the button state follows every edit, including one that
        // clears the field.
        activity.submitButton.setEnabled(activity.isFormValid());
        if (StringUtil.isBlank(s.toString()))
        {
            activity.poundageView.setText("");
            activity.amountToAccountView.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
