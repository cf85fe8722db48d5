/*
 * Stops the upgrade service when the user presses cancel on an optional update prompt, leaving the
 * app itself running.
 */
package com.lorvomex.buyer.upgrade;

import android.content.DialogInterface;

class CancelUpdateClickListener implements DialogInterface.OnClickListener {

    final VersionPromptHandler handler;

    CancelUpdateClickListener(VersionPromptHandler versionPromptHandler) {
        handler = versionPromptHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.service.stopSelf();
    }
}
