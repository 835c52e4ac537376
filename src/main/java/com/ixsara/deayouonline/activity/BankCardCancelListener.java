package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

/**
 * Cancel action of the prompt: closes the bank card screen.
 */
class BankCardCancelListener implements DialogInterface.OnClickListener
{
    final BankCardPayPasswordCheckCallback activity;

    BankCardCancelListener(BankCardPayPasswordCheckCallback payPasswordCheckCallback)
    {
        activity = payPasswordCheckCallback;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.activity.finish();
    }
}
