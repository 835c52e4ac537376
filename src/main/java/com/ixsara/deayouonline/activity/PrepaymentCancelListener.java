package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

/**
 * Cancel action of the password prompt: closes the repayment detail screen.
 */
class PrepaymentCancelListener implements DialogInterface.OnClickListener
{
    final PrepaymentCheckCallback activity;

    PrepaymentCancelListener(PrepaymentCheckCallback prepaymentcheckcallback)
    {
        activity = prepaymentcheckcallback;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.activity.finish();
    }
}
