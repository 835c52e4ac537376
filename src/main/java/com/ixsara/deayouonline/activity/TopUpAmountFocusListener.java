/*
 * When the amount field loses focus and holds non-blank text, asks the activity to request the fee
 * for it. Gaining focus, or a blank field, does nothing.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

import com.ixsara.deayouonline.util.StringUtil;

class TopUpAmountFocusListener implements View.OnFocusChangeListener
{
    final TopUpActivity activity;

    TopUpAmountFocusListener(TopUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (!hasFocus)
        {
            if (!StringUtil.isBlank(activity.amountInput.getText().toString()))
            {
                activity.requestFee();
            }
        }
    }
}
