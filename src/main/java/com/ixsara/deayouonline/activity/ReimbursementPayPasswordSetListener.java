/*
 * Positive-button handler for the prompt built by ReimbursementPayPasswordCheckHandler. The
 * handler's activity serves both as the Intent's context for PayPasswordEditActivity and as the
 * screen that is then finished.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ReimbursementPayPasswordSetListener implements DialogInterface.OnClickListener
{
    final ReimbursementPayPasswordCheckHandler handler;

    ReimbursementPayPasswordSetListener(ReimbursementPayPasswordCheckHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Opens the password editor and finishes the repayment screen, so back does not return to it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        handler.activity.startActivity(new Intent(handler.activity, PayPasswordEditActivity.class));
        handler.activity.finish();
    }

}
