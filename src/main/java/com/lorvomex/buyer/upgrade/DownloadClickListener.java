/*
 * Starts the APK download through the upgrade service when the user accepts the version prompt's
 * positive button.
 */
package com.lorvomex.buyer.upgrade;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final VersionPromptHandler handler;

    DownloadClickListener(VersionPromptHandler versionPromptHandler) {
        handler = versionPromptHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.service.startDownload();
    }
}
