/*
 * Copies the bundled area database from raw resources on a background thread, away from
 * application startup.
 */
package com.lorvomex.buyer;

import com.draroro.lib.util.DeviceUtil;

class AreaLoadThread extends Thread {
    final App app;

    AreaLoadThread(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        DeviceUtil.copyDatabaseFromRaw(App.instance, "area", R.raw.area);
    }
}
