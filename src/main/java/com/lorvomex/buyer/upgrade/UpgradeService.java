/*
 * A started service that checks the server for a newer client build, prompts the user, downloads
 * the APK and hands it to the system installer. onStartCommand sends a GetVersionRequest;
 * VersionResponseCallback stores the reply in versionInfo and posts to versionHandler, whose
 * prompt can call startDownload, which reuses a verified file or starts DownloadThread. Its
 * package-private fields are the state shared by these classes: the thread writes
 * downloadProgress, the prompt sets cancelable, and DownloadHandler replaces progressDialog.
 */
package com.lorvomex.buyer.upgrade;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.ClientVersionEntity;
import com.lorvomex.buyer.network.request.GetVersionRequest;
import com.draroro.lib.adapter.CrashStorage;
import com.draroro.lib.util.Md5Util;

import java.io.File;
import java.math.BigInteger;

public class UpgradeService extends Service {

    private int retryLimit = 5;
    /**
     * Last reported percentage, written by DownloadThread and read by DownloadHandler on message
     * 1.
     */
    int downloadProgress = 0;
    /**
     * Set by VersionResponseCallback and cleared in onDestroy.
     */
    ClientVersionEntity versionInfo;
    private int timeoutMillis = 10000;
    /**
     * Starts true; VersionPromptHandler sets it false for mandatory updates, which locks progress
     * dialogs and turns back press into app exit.
     */
    boolean cancelable = true;
    UpgradeProgressDialog progressDialog;
    /**
     * Both handlers bind to the looper of the thread constructing the service, the main thread,
     * which lets DownloadThread reach the UI.
     */
    Handler versionHandler = new VersionPromptHandler(this);
    Handler downloadHandler = new DownloadHandler(this);
    /**
     * Set by startDownload; DownloadThread, DownloadHandler and installApk read it, so
     * startDownload must run first.
     */
    String apkPath;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UpgradeService.class);
        activity.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        versionInfo = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GetVersionRequest request = new GetVersionRequest();
        request.apppack = App.getInstance().getPackageName();
        request.action(new VersionResponseCallback(this));
        // Not sticky: if the process is killed, the system does not restart the service to repeat
        // the check.
        return START_NOT_STICKY;
    }

    public boolean isNewerVersion(String newVersion, String currentVersion) {
        // A null or empty new version is never newer; otherwise compareVersionNames must rank it
        // above the current one.
        return newVersion != null && !"".equals(newVersion) && compareVersionNames(newVersion, currentVersion) > 0;
    }

    /**
     * Compares dot-separated parts, padding missing parts with "0": "1.10" against "1.9" gives 10
     * > 9 numerically; "1.0" equals "1"; non-numeric parts compare as strings.
     */
    private static int compareVersionNames(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    boolean isUpdateNeeded(String newVersion, double newCode) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(CrashStorage.getContext().getPackageName(), 0);
            if (packageInfo != null) {
                String currentVersionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                App.logger.debug("currentVersionCode:" + versionCode + ",newVersionCode:" + newCode);
                App.logger.debug("currentVersion:" + currentVersionName + ",newVersion:" + newVersion);
                // The build code decides first, e.g. server 12.0 against installed 11 means
                // update; only when it is not higher does the version name decide.
                boolean updateNeeded = newCode > versionCode;
                if (!updateNeeded) {
                    updateNeeded = isNewerVersion(newVersion, currentVersionName);
                }
                return updateNeeded;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app cannot read its own package info, no update is offered.
            return false;
        }
    }

    final void installApk() {
        try {
            Intent intent = new Intent();
            // NEW_TASK is needed because the activity is started from a Service rather than an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDownload() {
        // An empty URL only shows a toast; the service is not stopped.
        if(TextUtils.isEmpty(versionInfo.appPath)){
            Toast.makeText(getApplication(),"下载地址错误",Toast.LENGTH_SHORT).show();
        }else {
            // The file name comes from the version name, giving each version its own file in the
            // app's APK directory.
            apkPath = App.getInstance().getApkDir().getAbsolutePath() + File.separator + "ddj_buyer_V" + versionInfo.appVername;
            File apkFile = new File(apkPath);
            String fileMd5 = Md5Util.md5File(apkPath);
            CrashStorage.logger.debug("appmd5:" + fileMd5);
            // An existing file survives only when the server supplies an MD5 and it matches; with
            // no MD5 it is always downloaded again.
            if (TextUtils.isEmpty(versionInfo.appMd5) || !versionInfo.appMd5.equals(fileMd5)) {
                if (apkFile != null && apkFile.exists()) {
                    apkFile.delete();
                }
            }
            if (apkFile != null && apkFile.exists()) {
                // For a reused file, 5 then 0 are handled in order, so the downloading dialog is
                // replaced at once by completion and the installer.
                downloadHandler.sendEmptyMessage(5);
                downloadHandler.sendEmptyMessage(0);
            } else {
                new DownloadThread(UpgradeService.this).start();
            }
        }
    }
}
