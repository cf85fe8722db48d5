/*
 * Shows a web page opened from an ad and sends the back action to the home or login screen instead
 * of whatever screen lies beneath it. Both the back key in onKeyDown and onBackPressed go through
 * exitToHome, which starts UpgradeService, opens MainActivity when the app reports a logged-in
 * user or LoginActivity otherwise, then finishes.
 */
package com.lorvomex.buyer.web.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.login.ui.LoginActivity;
import com.lorvomex.buyer.upgrade.UpgradeService;
import com.lorvomex.buyer.webview.WebViewActivity;

public class AdWebActivity extends WebViewActivity {
    public static void start(Activity activity, String url, String title) {
        // Uses the same "url_link" and "obj" extra keys as WebActivity.launch.
        Intent intent = new Intent(activity, AdWebActivity.class);
        intent.putExtra("url_link", url);
        intent.putExtra("obj", title);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        exitToHome();
    }

    public void exitToHome() {
        UpgradeService.start(this);
        if (App.getInstance().isLoggedIn()) {
            MainActivity.start(this);
        } else {
            LoginActivity.start(this);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitToHome();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
}
