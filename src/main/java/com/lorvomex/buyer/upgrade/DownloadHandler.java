/*
 * Turns the integer codes sent by DownloadThread and UpgradeService.startDownload into
 * progress-dialog changes, running on the looper of the thread that built the service, which is
 * the main thread. Code 5 opens a "downloading" dialog, 1 pushes service.downloadProgress into it,
 * 0 shows completion and launches the installer, and 2, 3 and 4 show a retry dialog and delete the
 * APK file.
 */
package com.lorvomex.buyer.upgrade;

import android.os.Handler;
import android.os.Message;

import com.draroro.lib.util.AppManager;

import java.io.File;

class DownloadHandler extends Handler {

    final UpgradeService service;

    DownloadHandler(UpgradeService upgradeService) {
        service = upgradeService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Each state change except progress dismisses the old dialog and stores a new one in
            // service.progressDialog, so only one is on screen.
            case 0: //下载完成
                if (service.progressDialog != null) {
                    service.progressDialog.dismiss();
                }
                // The service has no window, so the dialog attaches to the foreground activity;
                // cancelable follows the prompt's forced-update decision.
                service.progressDialog = new UpgradeProgressDialog(AppManager.getInstance().getCurrentActivity(), service.cancelable);
                service.progressDialog.setProgress(100);
                service.progressDialog.setTitle("下载完成");
                service.progressDialog.setNegativeButton("安装", new InstallClickListener(DownloadHandler.this));
                service.progressDialog.show();
                // The installer opens straight away; the install button only lets the user reopen
                // it after backing out.
                service.installApk();
                break;
            case 1:
                if (service.progressDialog != null) {
                    service.progressDialog.setProgress(service.downloadProgress);
                }
                break;
            // 2 is a non-200 status or protocol error, 3 an I/O, length or MD5 failure, 4 a
            // cancelled download.
            case 2:
            case 3:
            case 4:
                if (service.progressDialog != null) {
                    service.progressDialog.dismiss();
                }
                service.progressDialog = new UpgradeProgressDialog(AppManager.getInstance().getCurrentActivity(), service.cancelable);
                service.progressDialog.setTitle("下载失败");
                service.progressDialog.setNegativeButton("重新下载", new RetryClickListener(DownloadHandler.this));
                service.progressDialog.show();
                // Removes the partial or rejected file at apkPath so a retry begins with no
                // leftover data.
                File file = new File(service.apkPath);
                if (file != null && file.exists()) {
                    file.delete();
                }
                break;
            case 5:
                if (service.progressDialog != null) {
                    service.progressDialog.dismiss();
                }
                service.progressDialog = new UpgradeProgressDialog(AppManager.getInstance().getCurrentActivity(), service.cancelable);
                service.progressDialog.setTitle("下载中...");
                service.progressDialog.show();
                break;
        }
    }
}
