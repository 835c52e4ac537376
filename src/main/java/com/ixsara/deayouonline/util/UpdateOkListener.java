/*
 * Handles the update dialog's positive button by closing it and then opening the download dialog,
 * which starts the download.
 */
package com.ixsara.deayouonline.util;

import android.content.DialogInterface;

class UpdateOkListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    UpdateOkListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 显示下载对话框
        owner.showDownloadDialog();
    }
}
