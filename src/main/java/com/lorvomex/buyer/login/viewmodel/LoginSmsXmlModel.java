/*
 * Bindable state for the SMS login form. phone and verifyCode feed the TextWatcher's enable check,
 * and the click listeners forward to the abstract submit and sendCode. The inner countdown
 * disables the send button and shows the remaining time until it finishes. It matches the reset
 * form model without a password field and extends NoProguardViewModel.
 */
package com.lorvomex.buyer.login.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.draroro.util.DensityUtils;
import com.draroro.viewmodel.NoProguardViewModel;

public abstract class LoginSmsXmlModel extends NoProguardViewModel {
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> verifyCode = new ObservableField<>("");
    /**
     * Starts false; only updateSubmitEnabled, run by the TextWatcher, changes it.
     */
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);
    /**
     * sendCodeEnabled and sendCodeText are changed only by the countdown timer below.
     */
    public ObservableBoolean sendCodeEnabled = new ObservableBoolean(true);
    public ObservableField<String> sendCodeText = new ObservableField<>("发送验证码");

    public LoginSmsXmlModel(Context context) {
        super(context);
    }

    void onSendCodeClick(View view) {
        sendCode();
    }

    void onSubmitClick(View view) {
        submit();
    }

    abstract void submit();

    abstract void sendCode();


    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitEnabled();
        }
    };

    /**
     * True only when both phone and code are non-empty, e.g. phone "1" with code "" gives false;
     * the phone format is checked later, in submit and sendCode.
     */
    public void updateSubmitEnabled() {
        if (!TextUtils.isEmpty(phone.get())
                && !TextUtils.isEmpty(verifyCode.get())) {
            submitEnabled.set(true);
        } else {
            submitEnabled.set(false);
        }
    }

    public View.OnClickListener getSendCodeClickListener() {
        // Each getter returns a new lambda bound to this model.
        return this::onSendCodeClick;
    }

    public View.OnClickListener getSubmitClickListener() {
        return this::onSubmitClick;
    }

    /**
     * Non-static and package-visible, so LoginWxViewModel can start one too; it writes this
     * instance's fields.
     */
    class LoginSmsCountDownTimer extends CountDownTimer {

        public LoginSmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeEnabled.set(true);
            sendCodeText.set("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Setting false on every tick keeps the button disabled for the whole countdown.
            sendCodeEnabled.set(false);
            sendCodeText.set(DensityUtils.formatCountdown(millisUntilFinished));
        }
    }

}
