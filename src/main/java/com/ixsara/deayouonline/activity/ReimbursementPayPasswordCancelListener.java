/*
 * Negative-button handler for the prompt that ReimbursementPayPasswordCheckHandler shows when no
 * trade password is set. It reaches the repayment activity through that handler's activity field.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class ReimbursementPayPasswordCancelListener implements DialogInterface.OnClickListener
{
    final ReimbursementPayPasswordCheckHandler handler;

    ReimbursementPayPasswordCancelListener(ReimbursementPayPasswordCheckHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Declining to set a trade password leaves the repayment screen.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        handler.activity.finish();
    }
}
