/*
 * Dialog click listener that, for any button index, finishes the activity held by its
 * BankCardPayPasswordCheckCallback.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class BankCardCancelListener implements DialogInterface.OnClickListener
{
    final BankCardPayPasswordCheckCallback callback;

    BankCardCancelListener(BankCardPayPasswordCheckCallback payPasswordCheckCallback)
    {
        callback = payPasswordCheckCallback;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        callback.activity.finish();
    }
}
