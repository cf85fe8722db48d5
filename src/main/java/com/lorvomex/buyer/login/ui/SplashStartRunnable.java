/*
 * SplashActivity posts this with its splash delay, and running it leaves the splash through
 * enterMain.
 */
package com.lorvomex.buyer.login.ui;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enterMain();
    }
}
