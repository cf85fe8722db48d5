/*
 * Hosts a QR-code scanning screen. A static launcher first asks for the camera permission and
 * passes the toolbar title as the "obj" extra. onCreate reads that title back, configures a
 * CaptureFragment with a custom camera layout and puts it into the container. Scanned text that
 * starts with "http" is opened in the in-app web screen; every other result is only logged.
 */
package com.lorvomex.buyer.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.web.view.WebActivity;
import com.lorvomex.buyer.zxing.capture.CaptureFragment;
import com.lorvomex.buyer.zxing.capture.CaptureHelper;
import com.draroro.rxpermissions.RxPermissions;
import com.draroro.view.base.BaseActivity;
import com.orhanobut.logger.Logger;

import rx.functions.Action1;

public class DDJCaptureActivity extends BaseActivity {

    /**
     * Nothing is opened when the permission is denied. In that case the callback simply skips the
     * launch and gives no feedback.
     */
    public static void startCapture(final Activity activity, final String title) {
        RxPermissions.getInstance(activity).request(new String[]{"android.permission.CAMERA"}).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(activity, DDJCaptureActivity.class);
                    intent.putExtra("obj", title);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_ddjcapture);

        initToolbar();

        setTitle(getIntent().getStringExtra("obj"));

        CaptureFragment fragment = new CaptureFragment();
        // The camera layout is applied before the fragment is committed, so it is in place when
        // the fragment builds its views.
        CaptureHelper.setCameraLayout(fragment, R.layout.layout_camera);

        fragment.setCaptureCallback(new CaptureHelper.CaptureCallback() {

            @Override
            public void onCancel() {}

            @Override
            public void onScanResult(Bitmap bitmap, String info) {
                Logger.i("qcode info:" + info);

                // The prefix check accepts both http and https links. Null or plain-text results
                // fall through and only reach the log above.
                if (info != null && info.startsWith("http")) {
                    WebActivity.launch(DDJCaptureActivity.this, info, null);
                }
            }
        });

        // commitAllowingStateLoss does not throw if the activity state has already been saved. The
        // price is that this fragment transaction can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, fragment).commitAllowingStateLoss();
    }
}
