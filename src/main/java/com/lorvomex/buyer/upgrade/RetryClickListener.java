/*
 * Starts a new download thread on the same upgrade service when the failure dialog's retry button
 * is pressed.
 */
package com.lorvomex.buyer.upgrade;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final DownloadHandler handler;

    RetryClickListener(DownloadHandler downloadHandler) {
        handler = downloadHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DownloadThread(handler.service).start();
    }
}
