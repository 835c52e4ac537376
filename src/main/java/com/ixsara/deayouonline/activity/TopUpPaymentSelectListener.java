/*
 * Forwards the index of the tapped dialog choice to the activity's selectPayment, so the order of
 * the dialog's items decides which payment is chosen.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class TopUpPaymentSelectListener implements DialogInterface.OnClickListener
{
    final TopUpActivity activity;

    TopUpPaymentSelectListener(TopUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.selectPayment(which);
    }
}
