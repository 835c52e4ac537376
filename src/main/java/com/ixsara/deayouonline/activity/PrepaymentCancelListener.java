/*
 * Dialog click listener that, for any button index, finishes the activity held by its
 * PrepaymentCheckCallback.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class PrepaymentCancelListener implements DialogInterface.OnClickListener
{
    final PrepaymentCheckCallback callback;

    PrepaymentCancelListener(PrepaymentCheckCallback prepaymentCheckCallback)
    {
        callback = prepaymentCheckCallback;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        callback.activity.finish();
    }
}
