/*
 * Applies download events on the checker's thread: what 1 copies owner.progress into the bar and
 * percent text, and what 2 installs owner.apkFile.
 */
package com.ixsara.deayouonline.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class UpdateHandler extends Handler {
    final UpdateChecker owner;

    UpdateHandler(UpdateChecker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Reads the shared progress field instead of the message, so only the latest value is
            // shown.
            owner.progressBar.setProgress(owner.progress);
            owner.progressText.setText(owner.progress + "%");
            break;
        case 2:
            owner.installApk(owner.apkFile);
            break;
        default:
            break;
        }
    }
}
