/*
 * Handles message 0, posted by VersionResponseCallback once an update is found, by showing the
 * update prompt on the foreground activity. It decides whether the update is mandatory, records
 * that in service.cancelable, and wires the prompt to listeners that start the download, stop the
 * service, or exit the app. Other codes are ignored.
 */
package com.lorvomex.buyer.upgrade;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.lorvomex.buyer.R;
import com.draroro.lib.adapter.CrashStorage;
import com.draroro.lib.util.AppManager;
import com.draroro.lib.util.DateUtil;
import com.lorvomex.buyer.entity.ClientVersionEntity;

class VersionPromptHandler extends Handler {

    final UpgradeService service;

    VersionPromptHandler(UpgradeService upgradeService) {
        service = upgradeService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // versionInfo may already be cleared by onDestroy when the message arrives, in
                // which case nothing is shown.
                if (service.versionInfo != null) {
                    //弹出下载提示框
                    String appInfo = "新版本发布啦，是否需要更新?<br/>更新内容：<br/>" +
                            service.versionInfo.versionMark + "<br/>更新大小：" +
                            service.versionInfo.appSize + "<br/>更新时间：" +
                            DateUtil.formatMillis(service.versionInfo.createTime, DateUtil.formatDate);
                    // The message is HTML with <br/> breaks, rendered by Html.fromHtml; createTime
                    // is formatted through DateUtil.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AppManager.getInstance().getCurrentActivity());
                    builder.setTitle(service.getString(R.string.dialog_title_upgrade));
                    builder.setMessage(Html.fromHtml(appInfo));
                    builder.setPositiveButton(service.getString(R.string.dialog_upgrade), new DownloadClickListener(VersionPromptHandler.this));
                    // A server force flag makes the update mandatory outright.
                    if (service.versionInfo.forceFlag == ClientVersionEntity.FORCEFLAG_YES) {
                        service.cancelable = false;
                    } else {
                        try {
                            PackageInfo packageInfo = service.getPackageManager().getPackageInfo(CrashStorage.getContext().getPackageName(), 0);
                            // Otherwise it is still mandatory when the installed build is below
                            // forceVersion, e.g. installed code 11 with forceVersion 12.
                            if (packageInfo.versionCode < service.versionInfo.forceVersion) {
                                service.cancelable = false;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both buttons show the same cancel label, but for a mandatory update it exits
                    // the app instead of only stopping the service.
                    if (service.cancelable) {
                        builder.setNegativeButton(service.getString(R.string.dialog_cancel), new CancelUpdateClickListener(VersionPromptHandler.this));
                    } else {
                        builder.setNegativeButton(service.getString(R.string.dialog_cancel), new ExitClickListener(VersionPromptHandler.this));
                    }
                    // Back press goes through PromptCancelListener, which applies the same
                    // stop-or-exit choice.
                    builder.setOnCancelListener(new PromptCancelListener(VersionPromptHandler.this));
                    builder.show();
                }
                break;
        }
    }
}
