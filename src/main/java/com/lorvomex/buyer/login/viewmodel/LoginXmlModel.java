/*
 * Bindable state and click routing for the password login form. phone and password feed
 * loginEnabled through the shared TextWatcher. Four click listeners forward to the abstract login,
 * forgetPassword, smsLogin and wxLogin, which LoginViewModel implements.
 */
package com.lorvomex.buyer.login.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.draroro.viewmodel.BaseViewModel;

public abstract class LoginXmlModel extends BaseViewModel {
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");
    /**
     * Starts false because both fields start empty.
     */
    public ObservableBoolean loginEnabled = new ObservableBoolean(false);

    public LoginXmlModel(Context context) {
        super(context);
    }

    void onWxLoginClick(View view) {
        wxLogin();
    }

    void onSmsLoginClick(View view) {
        smsLogin();
    }

    abstract void login();

    void onForgetPasswordClick(View view) {
        forgetPassword();
    }

    void onLoginClick(View view) {
        login();
    }

    abstract void forgetPassword();

    abstract void smsLogin();

    abstract void wxLogin();

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginEnabled();
        }
    };

    /**
     * Only checks that both fields are non-empty, e.g. "123" and "x" enable login; the phone
     * format is checked in login.
     */
    public void updateLoginEnabled() {
        if (!TextUtils.isEmpty(phone.get())
                && !TextUtils.isEmpty(password.get())) {
            loginEnabled.set(true);
        } else {
            loginEnabled.set(false);
        }
    }

    /**
     * Each listener ignores the clicked view and calls the matching abstract action.
     */
    public View.OnClickListener getWxLoginClickListener() {
        return this::onWxLoginClick;
    }

    public View.OnClickListener getSmsLoginClickListener() {
        return this::onSmsLoginClick;
    }

    public View.OnClickListener getForgetPasswordClickListener() {
        return this::onForgetPasswordClick;
    }

    public View.OnClickListener getLoginClickListener() {
        return this::onLoginClick;
    }

}
