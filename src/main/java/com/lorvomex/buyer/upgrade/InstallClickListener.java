/*
 * Reopens the system installer for the already downloaded APK when the completion dialog's install
 * button is pressed.
 */
package com.lorvomex.buyer.upgrade;

import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener {

    final DownloadHandler handler;

    InstallClickListener(DownloadHandler downloadHandler) {
        handler = downloadHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.service.installApk();
    }
}
