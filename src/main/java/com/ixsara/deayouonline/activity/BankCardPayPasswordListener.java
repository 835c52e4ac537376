/*
 * Dialog click listener that opens PayPasswordEditActivity from the activity held by its
 * BankCardPayPasswordCheckCallback. It then finishes that activity, so going back from the
 * password editor does not return to it.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

class BankCardPayPasswordListener implements DialogInterface.OnClickListener
{
    final BankCardPayPasswordCheckCallback callback;

    BankCardPayPasswordListener(BankCardPayPasswordCheckCallback payPasswordCheckCallback)
    {
        callback = payPasswordCheckCallback;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        Intent intent = new Intent(callback.activity, PayPasswordEditActivity.class);
        callback.activity.startActivity(intent);
        callback.activity.finish();
    }
}
