/*
 * Exits the whole application through AppManager when the user refuses a mandatory update, since
 * the prompt offers no way to continue.
 */
package com.lorvomex.buyer.upgrade;

import android.content.DialogInterface;

import com.draroro.lib.util.AppManager;

class ExitClickListener implements DialogInterface.OnClickListener {

    final VersionPromptHandler handler;

    ExitClickListener(VersionPromptHandler versionPromptHandler) {
        handler = versionPromptHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppManager.getInstance().exit();
    }
}
