/*
 * Holds the registration form's data-binding state and its click and text listeners, and leaves
 * the actions to a subclass. Each listener method returns a method reference to a package-private
 * handler, which calls updateSubmitState or one of the three abstract actions. Text edits
 * recompute submitEnabled through textWatcher, and SendCodeTimer drives sendCodeEnabled and
 * sendCodeText during the resend countdown.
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

public abstract class RegisterXmlModel extends NoProguardViewModel {

    public ObservableField<String> phone = new ObservableField<>("");

    public ObservableField<String> password = new ObservableField<>("");

    public ObservableField<String> verifyCode = new ObservableField<>("");

    public ObservableField<String> referrer = new ObservableField<>("");

    /**
     * Starts checked, so the form can become submittable without touching the agreement box.
     */
    public ObservableBoolean agreementChecked = new ObservableBoolean(true);

    /**
     * Starts false and changes only in updateSubmitState.
     */
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);

    public ObservableBoolean sendCodeEnabled = new ObservableBoolean(true);
    /**
     * SendCodeTimer.onFinish restores this same label.
     */
    public ObservableField<String> sendCodeText = new ObservableField<>("发送验证码");

    public RegisterXmlModel(Context context) {
        super(context);
    }


    /**
     * Inner class, so its callbacks can write the outer model's sendCodeEnabled and sendCodeText.
     * Each tick disables sending and shows the remaining time, and finishing enables sending
     * again.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeEnabled.set(true);
            sendCodeText.set("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeEnabled.set(false);
            sendCodeText.set(DensityUtils.formatCountdown(millisUntilFinished));
        }
    }


    /**
     * 发送验证码
     */
    void onSendCodeClick(View view) {
        sendVerifyCode();
    }

    /**
     * 提交注册
     */
    void onSubmitClick(View view) {
        submitRegister();
    }

    /**
     * 打开协议
     */
    void onAgreementClick(View view) {
        openAgreement();
    }

    /**
     * 监听输入发生变化
     */
    void onInputChanged(View view) {
        updateSubmitState();
    }

    /**
     * 打开注册协议
     */
    abstract void openAgreement();

    /**
     * 提交注册
     */
    abstract void submitRegister();

    /**
     * 发送验证码
     */
    abstract void sendVerifyCode();

    /**
     * Enables submit only when phone, password and verify code are all non-empty and the agreement
     * is checked; null and empty text both count as missing. For example, a filled phone and
     * password with an empty code leaves submitEnabled false.
     */
    public void updateSubmitState() {
        if (!TextUtils.isEmpty(phone.get()) && !TextUtils.isEmpty(password.get()) && !TextUtils.isEmpty(verifyCode.get()) && agreementChecked.get()) {
            submitEnabled.set(true);
        } else {
            submitEnabled.set(false);
        }
    }

    /**
     * 打开注册协议
     */
    public View.OnClickListener agreementClickListener() {
        // The method references fit View.OnClickListener because each handler takes a single View
        // and returns void.
        return this::onAgreementClick;
    }

    /**
     * 发送验证码
     */
    public View.OnClickListener sendCodeClickListener() {
        return this::onSendCodeClick;
    }

    /**
     * 提交注册
     */
    public View.OnClickListener submitClickListener() {
        return this::onSubmitClick;
    }

    public View.OnClickListener inputChangedListener() {
        return this::onInputChanged;
    }

    /**
     * Only afterTextChanged acts: it recomputes submitEnabled after every edit in any field this
     * watcher is attached to.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };
}
