/*
 * Handles the version prompt being closed by back press: an optional update only stops the upgrade
 * service, while a mandatory one exits the app.
 */
package com.lorvomex.buyer.upgrade;

import android.content.DialogInterface;

import com.draroro.lib.util.AppManager;

class PromptCancelListener implements DialogInterface.OnCancelListener {

    final VersionPromptHandler handler;

    PromptCancelListener(VersionPromptHandler versionPromptHandler) {
        handler = versionPromptHandler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (handler.service.cancelable) {
            handler.service.stopSelf();
        } else {
            AppManager.getInstance().exit();
        }
    }
}
