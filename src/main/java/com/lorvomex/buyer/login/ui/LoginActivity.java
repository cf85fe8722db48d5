/*
 * Login screen: it prefills the account field with the stored login account, checks the typed
 * phone number and password, and then hands them to App.login with a progress dialog shown. It
 * listens on the event bus from onCreate to onDestroy for EnabledResult events and closes itself
 * when one carries true. The forgotten-password link and the register menu item each open their
 * own screen.
 */
package com.lorvomex.buyer.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.event.EnabledResult;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.StringUtil;

import de.greenrobot.event.Subscribe;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText accountInput;
    private ToggleButton showPasswordToggle;
    /**
     * This field is package-private rather than private because LoginPasswordToggleListener
     * changes its transformation and cursor directly.
     */
    EditText passwordInput;
    private Button loginButton;
    private TextView forgetPasswordView;

    public static void start(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.loginAccount);
        passwordInput = (EditText) findViewById(R.id.loginPassword);
        loginButton = (Button) findViewById(R.id.loginBtn);
        forgetPasswordView = (TextView) findViewById(R.id.forgetPasswordBtn);
        showPasswordToggle = (ToggleButton) findViewById(R.id.showPassword);

        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        showPasswordToggle.setOnCheckedChangeListener(new LoginPasswordToggleListener(this));

        // Puts the cursor after the prefilled account so that typing continues at the end.
        DeviceUtil.setTextWithCursorAtEnd(accountInput, App.getInstance().getLoginAccount());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                // Both values are trimmed, so input made only of spaces counts as empty.
                String account = DeviceUtil.getTextTrimmed(accountInput);
                String password = DeviceUtil.getTextTrimmed(passwordInput);
                // The checks run in the order empty account, phone format, empty password. The
                // first one that fails shows its toast and breaks out, so at most one message
                // appears and nothing is sent.
                if (TextUtils.isEmpty(account)) {
                    showToast(R.string.toast_mobile_null);
                    break;
                }
                if (!StringUtil.isPhoneNumber(account)) {
                    showToast(R.string.toast_mobile_error);
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.toast_password_null);
                    break;

                }
                // The keyboard is hidden and the progress dialog is shown before the login call.
                // App.login receives the raw trimmed password here, not a digest.
                DeviceUtil.hideSoftInput(passwordInput);
                showProgress(R.string.progress_login);
                App.getInstance().login(this, account, password);
                break;

            case R.id.forgetPasswordBtn:
                RetrievePasswordActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolbar();
        initViews();
        registerEventBus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_register) {
            RegisterActivity.start(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EnabledResult enabledResult) {
        // data is a Boolean that may be null, so it is checked before unboxing. A null or false
        // value leaves the screen open.
        if (enabledResult.data != null && enabledResult.data) {
            finishBase();
        }
    }
}
