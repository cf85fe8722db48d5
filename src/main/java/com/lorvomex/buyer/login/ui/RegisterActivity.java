/*
 * Registration screen. The send-code button checks the phone number and asks for a register-scene
 * code, after which RegisterCodeCallback starts a 60-second countdown and locks the account field.
 * The register button checks all fields and sends a RegisterRequest, whose success callback logs
 * the new user in. Like the login screen, it closes on a true EnabledResult from the event bus,
 * which is registered in onCreate and unregistered in onDestroy.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.VerificationScene;
import com.lorvomex.buyer.event.EnabledResult;
import com.lorvomex.buyer.network.request.GetCodeRequest;
import com.lorvomex.buyer.network.request.RegisterRequest;
import com.lorvomex.buyer.webview.WebViewActivity;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.Md5Util;
import com.draroro.lib.util.StringUtil;
import com.draroro.lib.widget.ClearEditText;

import de.greenrobot.event.Subscribe;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The fields without private are read and written by the callbacks, timer and toggle listener
     * in this package. countDownTimer is set only by RegisterCodeCallback.
     */
    ClearEditText accountInput;
    private EditText authCodeInput;
    Button sendCodeButton;
    CountDownTimer countDownTimer;
    private ToggleButton showPasswordToggle;
    EditText passwordInput;
    private Button registerButton;
    private TextView protocolView;
    private EditText recommendInput;

    public static void start(Activity context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        accountInput = (ClearEditText) findViewById(R.id.loginAccount);
        authCodeInput = (EditText) findViewById(R.id.authCode);
        sendCodeButton = (Button) findViewById(R.id.sendCodeBtn);
        passwordInput = (EditText) findViewById(R.id.loginPassword);
        registerButton = (Button) findViewById(R.id.registerBtn);
        protocolView = (TextView) findViewById(R.id.protocoBtn);
        showPasswordToggle = (ToggleButton) findViewById(R.id.showPassword);
        recommendInput = (EditText) findViewById(R.id.recommendUser);

        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        showPasswordToggle.setOnCheckedChangeListener(new RegisterPasswordToggleListener(this));
    }

    /**
     * Only the phone number is checked before a code is requested. An empty or badly formatted
     * number stops with a toast and sends nothing.
     */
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
        // The scene value tells the server which flow the code belongs to.
        // RetrievePasswordActivity sends FindPass instead.
        request.type = VerificationScene.Register.getValue();

        showProgress(R.string.progress_getcode);
        request.action(new RegisterCodeCallback(this));
    }

    /**
     * Validates in this order: phone present, phone format, password present, password format,
     * code present. It stops at the first failure. The referee field is optional and is sent as
     * typed, even when empty.
     */
    private void submitRegister() {
        String mobile = DeviceUtil.getTextTrimmed(accountInput);
        String password = DeviceUtil.getTextTrimmed(passwordInput);
        String authCode = DeviceUtil.getTextTrimmed(authCodeInput);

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
        if (!StringUtil.isValidPassword(password)) {
            showToast(R.string.toast_password_error);
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            showToast(R.string.toast_authcode_null);
            return;
        }

        String recommend = DeviceUtil.getTextTrimmed(recommendInput);
        DeviceUtil.hideSoftInput(passwordInput);

        RegisterRequest request = new RegisterRequest();
        request.username = mobile;
        // Only the MD5 digest of the password goes into the request. The callback keeps the plain
        // password because the later App.login call takes it unhashed, as LoginActivity does.
        request.password = Md5Util.md5(password);
        request.Code = authCode;
        // Every registration from this screen sends IsBuyer as 1, together with the machine code
        // held by App.
        request.IsBuyer = 1;
        request.referee = recommend;
        request.MachineCode = App.getInstance().getMachineCode();

        showProgress(R.string.progress_register);
        request.action(new RegisterSubmitCallback(this, mobile, password));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeBtn:
                requestAuthCode();
                break;

            case R.id.registerBtn:
                submitRegister();
                break;

            case R.id.protocoBtn:
                WebViewActivity.startFrom(this, null, getString(R.string.url_agree));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToolbar();
        initViews();
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        // Cancelling the countdown stops it from updating sendCodeButton after the screen is gone.
        // The null check covers the case where no code was ever sent.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EnabledResult enabledResult) {
        // A null-safe Boolean check, so only a true payload closes the screen.
        if (enabledResult.data != null && enabledResult.data) {
            finishBase();
        }
    }
}
