package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm action of the prompt: opens PayPasswordEditActivity and closes the bank card screen.
 */
class BankCardPayPasswordListener implements DialogInterface.OnClickListener
{
    final BankCardPayPasswordCheckCallback activity;

    BankCardPayPasswordListener(BankCardPayPasswordCheckCallback payPasswordCheckCallback)
    {
        activity = payPasswordCheckCallback;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(activity.activity, PayPasswordEditActivity.class);
        activity.activity.startActivity(intent);
        activity.activity.finish();
    }
}
