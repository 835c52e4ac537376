/*
 * Handles the update dialog's negative button by closing the dialog, without changing any state on
 * the checker.
 */
package com.ixsara.deayouonline.util;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    UpdateLaterListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
