/*
 * A scanner screen built on CaptureActivity that opens scan results in WebViewActivity. Results
 * starting with http go straight to the web view. Any other result, including null, resumes
 * scanning and opens the web view with an empty URL.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.webview.WebViewActivity;
import com.lorvomex.buyer.zxing.CaptureActivity;

/** 身份识别 */
public class IdentifyActivity extends CaptureActivity {
    public static void start(Activity context) {
        context.startActivity(new Intent(context, IdentifyActivity.class));
    }

    @Override
    public void onScanResult(String result) {
        // The prefix test also matches https links.
        if (result != null && result.startsWith("http")) {
            WebViewActivity.startFrom(this, null, result);
        } else {
            //非链接结果:恢复扫描并打开空页面
            onResume();
            WebViewActivity.startFrom(this, null, "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        initToolbar();
        initViews();
    }
}
