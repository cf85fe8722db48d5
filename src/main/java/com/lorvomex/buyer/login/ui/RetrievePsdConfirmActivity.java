/*
 * Last step of password recovery: it receives the phone number as an intent extra and takes a new
 * password. It then sends that number with the password's MD5 digest in an UpdatePassRequest.
 * UpdatePassCallback reports the result and closes the screen on success.
 */
package com.lorvomex.buyer.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.request.UpdatePassRequest;
import com.draroro.lib.util.Md5Util;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.StringUtil;

public class RetrievePsdConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The extra key is written by start and read in both onCreate and onClick.
     */
    private static final String KEY_ACCOUNT = "obj";
    EditText passwordInput;
    private ToggleButton showPasswordToggle;
    private Button confirmButton;

    public static void start(Activity context, String account) {
        Intent intent = new Intent(context, RetrievePsdConfirmActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        context.startActivity(intent);
    }

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.loginPassword);
        confirmButton = (Button) findViewById(R.id.loginBtn);
        showPasswordToggle = (ToggleButton) findViewById(R.id.showPassword);

        confirmButton.setOnClickListener(this);
        showPasswordToggle.setOnCheckedChangeListener(new RetrievePasswordToggleListener(this));
    }

    /**
     * Only confirmButton uses this listener, so the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
        // The number is re-read from the intent and checked again on each click. A non-empty
        // password is the only requirement checked on the new password.
        String mobile = getIntent().getStringExtra(KEY_ACCOUNT);
        String password = DeviceUtil.getTextTrimmed(passwordInput);

        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.toast_mobile_null);
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            showToast(R.string.toast_mobile_error);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.toast_password_null);
            return;
        }

        // The progress dialog is shown before the request is built. UpdatePassCallback dismisses
        // it on either outcome.
        showProgress(R.string.progress_modifing);

        UpdatePassRequest request = new UpdatePassRequest();
        request.username = mobile;
        request.password = Md5Util.md5(password);
        request.action(new UpdatePassCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_psd_confirm);
        initToolbar();
        initViews();

        String mobile = getIntent().getStringExtra(KEY_ACCOUNT);
        // Without an account extra the screen closes at once. finish only schedules the close, so
        // onCreate still returns normally after it.
        if (TextUtils.isEmpty(mobile)) {
            finish();
        }
    }
}
