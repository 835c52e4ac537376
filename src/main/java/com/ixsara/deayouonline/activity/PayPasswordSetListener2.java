package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm action of the password prompt: opens PayPasswordEditActivity and closes the detail
 * screen. The screen is reached through the callback's activity field.
 */
class PayPasswordSetListener2 implements DialogInterface.OnClickListener
{
    final PrepaymentCheckCallback activity;

    PayPasswordSetListener2(PrepaymentCheckCallback prepaymentcheckcallback)
    {
        activity = prepaymentcheckcallback;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(activity.activity, PayPasswordEditActivity.class);
        activity.activity.startActivity(intent);
        activity.activity.finish();
    }
}
