/*
 * First step of password recovery: the user asks for a find-password code, then submits the phone
 * number and code to be checked. RetrieveCodeCallback starts the resend countdown and locks the
 * phone field. CheckCodeCallback opens RetrievePsdConfirmActivity with the checked number and
 * finishes this screen. Unlike the login and register screens, this one does not use the event
 * bus.
 */
package com.lorvomex.buyer.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.VerificationScene;
import com.lorvomex.buyer.network.request.CheckCodeRequest;
import com.lorvomex.buyer.network.request.GetCodeRequest;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.StringUtil;
import com.draroro.lib.widget.ClearEditText;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are package-private so that RetrieveCodeCallback and RetrieveCountDownTimer can
     * lock the field, drive the button and store the timer.
     */
    ClearEditText accountInput;
    private EditText authCodeInput;
    Button sendCodeButton;
    CountDownTimer countDownTimer;
    private Button nextButton;

    public static void start(Activity context) {
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        accountInput = (ClearEditText) findViewById(R.id.loginAccount);
        authCodeInput = (EditText) findViewById(R.id.authCode);
        sendCodeButton = (Button) findViewById(R.id.sendCodeBtn);
        nextButton = (Button) findViewById(R.id.nextBtn);

        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Checks that the phone is present, the phone format, and that the code is present, in that
     * order. Each failure ends with a toast. A code can be submitted even if the send button was
     * never pressed on this screen.
     */
    private void verifyCode() {
        String mobile = DeviceUtil.getTextTrimmed(accountInput);
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.toast_mobile_null);
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            showToast(R.string.toast_mobile_error);
            return;
        }
        String authCode = DeviceUtil.getTextTrimmed(authCodeInput);
        if (TextUtils.isEmpty(authCode)) {
            showToast(R.string.toast_authcode_null);
            return;
        }
        DeviceUtil.hideSoftInput(authCodeInput);

        CheckCodeRequest request = new CheckCodeRequest();
        request.username = mobile;
        request.Code = authCode;

        showProgress(R.string.progress_validateCode);
        // The request itself is handed to the callback, so the next screen gets exactly the
        // username that was checked.
        request.action(new CheckCodeCallback(this, request));
    }

    private void requestAuthCode() {
        String mobile = DeviceUtil.getTextTrimmed(accountInput);
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.toast_mobile_null);
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            showToast(R.string.toast_mobile_error);
            return;
        }
        DeviceUtil.hideSoftInput(accountInput);

        GetCodeRequest request = new GetCodeRequest();
        request.username = mobile;
        // The FindPass scene separates this code from the register code sent by RegisterActivity.
        request.type = VerificationScene.FindPass.getValue();

        showProgress(R.string.progress_getcode);
        request.action(new RetrieveCodeCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only the send-code and next buttons register this listener.
        switch (v.getId()) {
            case R.id.sendCodeBtn:
                requestAuthCode();
                break;

            case R.id.nextBtn:
                verifyCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        initToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown from touching sendCodeButton after the screen is destroyed. The
        // timer is null when no code was sent.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
