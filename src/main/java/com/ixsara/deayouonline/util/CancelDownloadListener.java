/*
 * Handles the cancel button of the download dialog by closing the dialog and raising the owner's
 * cancelled flag, which the download reads.
 */
package com.ixsara.deayouonline.util;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    CancelDownloadListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 设置取消状态
        owner.cancelled = true;
    }
}
