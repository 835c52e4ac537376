/*
 * Runs when the user agrees to set a pay password after the check made by PrepaymentCheckCallback.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm action of the password prompt: opens PayPasswordEditActivity and closes the detail
 * screen. The screen is reached through the callback's activity field.
 */
class PrepaymentPayPasswordSetListener implements DialogInterface.OnClickListener
{
    final PrepaymentCheckCallback callback;

    PrepaymentPayPasswordSetListener(PrepaymentCheckCallback prepaymentCheckCallback)
    {
        callback = prepaymentCheckCallback;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The editor starts before the detail screen finishes, so back from the editor does not
        // return to the detail screen.
        callback.activity.startActivity(new Intent(callback.activity, PayPasswordEditActivity.class));
        callback.activity.finish();
    }
}
