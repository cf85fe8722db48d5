/*
 * Splash screen: on create it asks for the URL settings, and their callback then asks for the app
 * config. Separately, it schedules entry to the main screen after SPLASH_DELAY. Neither request is
 * waited for, so the main screen may open before they answer.
 */
package com.lorvomex.buyer.login.ui;

import android.os.Bundle;
import android.os.Handler;

import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.request.GetConfigRequest;
import com.lorvomex.buyer.network.request.GetUrlRequest;
import com.lorvomex.buyer.upgrade.UpgradeService;

public class SplashActivity extends BaseActivity {
    /**
     * The delay is in milliseconds, so the main screen opens about 3 seconds after onCreate.
     */
    public static final int SPLASH_DELAY = 3000;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        GetUrlRequest request = new GetUrlRequest();
        request.username = "";
        request.action(new SplashUrlCallback(this));

        handler.postDelayed(new SplashStartRunnable(this), SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before its delay ends keeps the main screen from opening later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This method only sends a request and touches no views, so SplashUrlCallback can call it even
     * after the splash has finished.
     */
    final void fetchConfig() {
        GetConfigRequest configRequest = new GetConfigRequest();
        configRequest.username = "";
        configRequest.action(new SplashConfigCallback(this));
    }

    final void enterMain() {
        UpgradeService.start(SplashActivity.this);

        MainActivity.start(SplashActivity.this);
        finishBase();
    }
}
