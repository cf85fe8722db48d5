/*
 * Downloads the APK at service.versionInfo.appPath into service.apkPath on a background thread and
 * reports each state as an integer message to service.downloadHandler, which updates the UI. A
 * finished file is accepted only when its byte count equals the declared length, or the length is
 * unknown, and its MD5 matches when one is given. The catch blocks delete the file before sending
 * a failure code.
 */
package com.lorvomex.buyer.upgrade;

import com.lorvomex.buyer.App;
import com.draroro.lib.util.Md5Util;
import com.draroro.lib.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {

    /**
     * Assigned at the start of run and read again by matchesMd5 after the write.
     */
    File apkFile;
    /**
     * Checked after each read; when true the loop throws InterruptedException, which ends as
     * message 4.
     */
    boolean cancelled = false;
    /**
     * Declared body length; HttpEntity reports a negative value when the server sends none.
     */
    long contentLength;
    int downloadedBytes = 0;
    final UpgradeService service;

    DownloadThread(UpgradeService upgradeService) {
        service = upgradeService;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        FileOutputStream fout = null;
        apkFile = new File(service.apkPath);
        // Removes any earlier file at the same path before starting.
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();
        }
        // Without a URL it returns before any message, so no dialog appears.
        if (service.versionInfo == null || StringUtil.isEmpty(service.versionInfo.appPath)) {
            return;
        }
        HttpClient httpClient = new DefaultHttpClient();
        String expectedMd5 = service.versionInfo.appMd5;
        App.logger.info(service.versionInfo.appPath);
        HttpGet httpGet = new HttpGet(service.versionInfo.appPath);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            // Any status other than 200 is reported as message 2 before the body is read.
            if (response.getStatusLine().getStatusCode() != 200) {
                service.downloadHandler.sendEmptyMessage(2);
                return;
            }
            HttpEntity entity = response.getEntity();
            contentLength = entity.getContentLength();
            // The downloading dialog opens only after the server has answered with 200.
            service.downloadHandler.sendEmptyMessage(5);
            inputStream = entity.getContent();
            // A null body returns silently, without a message and without creating the file.
            if (inputStream == null) {
                return;
            }
            fout = new FileOutputStream(apkFile);
            byte[] buffer = new byte[1024];
            int bufferReadResult;
            while ((bufferReadResult = inputStream.read(buffer)) != -1) {
                if (cancelled) {
                    throw new InterruptedException();
                }
                downloadedBytes += bufferReadResult;
                fout.write(buffer, 0, bufferReadResult);
                // Reports only when the percentage rises; e.g. 10240 bytes in 1024-byte reads:
                // first read stores max(1, 10) = 10, second gives 20 - 1 = 19 >= 10 and stores 20.
                if (service.downloadProgress == 0 || (downloadedBytes * 100L / contentLength) - 1 >= service.downloadProgress) {
                    service.downloadProgress = Math.max(service.downloadProgress + 1, (int) (downloadedBytes * 100L / contentLength));
                    service.downloadHandler.sendEmptyMessage(1);
                }
            }
            fout.flush();
            // A negative length accepts whatever arrived; otherwise a short body becomes an
            // IOException and ends as message 3.
            if (contentLength < 0 || downloadedBytes == contentLength) {
                if (matchesMd5(expectedMd5)) {
                    service.downloadHandler.sendEmptyMessage(0);
                } else {
                    if (apkFile != null && apkFile.exists()) {
                        apkFile.delete();
                    }
                    service.downloadHandler.sendEmptyMessage(3);
                }
            } else {
                throw new IOException("Incomplete download");
            }
        } catch (ClientProtocolException e) {
            service.downloadHandler.sendEmptyMessage(2);
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
            }
        } catch (IOException e) {
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
            }
            service.downloadHandler.sendEmptyMessage(3);
        } catch (InterruptedException e) {
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
            }
            service.downloadHandler.sendEmptyMessage(4);
            e.printStackTrace();
        } finally {
            // Close errors are ignored; the connection manager is shut down whether the download
            // succeeded or not.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {

            }
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * An empty expected MD5 skips the check and accepts the file; otherwise it is compared with
     * the Md5Util hash of the written file.
     */
    private boolean matchesMd5(String expectedMd5) {
        if (StringUtil.isEmpty(expectedMd5)) {
            return true;
        }
        return expectedMd5.equals(Md5Util.md5File(apkFile.getAbsolutePath()));
    }
}
