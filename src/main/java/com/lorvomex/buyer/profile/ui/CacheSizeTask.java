/*
 * Measures the image cache folder, formats the size as text, and posts both values to the UI
 * thread inside an ImageCacheSizeUpdater.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.App;
import com.draroro.lib.util.FileUtil;

class CacheSizeTask implements Runnable {

    final SettingActivity activity;

    CacheSizeTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long size = FileUtil.getFolderSize(App.getInstance().getImageCacheDir());
        String sizeText = FileUtil.formatFileSize(size);
        ImageCacheSizeUpdater updater = new ImageCacheSizeUpdater(this, size, sizeText);
        // Views may only be changed on the UI thread, so the result is handed over rather than
        // applied here.
        activity.runOnUiThread(updater);
    }
}
