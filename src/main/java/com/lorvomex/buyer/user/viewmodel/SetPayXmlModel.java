/*
 * Holds the bindable state of the pay-password form: the password and code inputs, the user's
 * mobile, the submit and send-code flags and the send-code label. Edits reach updateSubmitState
 * through the shared watcher, and the click listeners call the abstract sendCode and submit.
 * PayCodeTimer runs the resend countdown on sendCodeEnabled and sendCodeText.
 */
package com.lorvomex.buyer.user.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lorvomex.buyer.App;
import com.draroro.util.DensityUtils;
import com.draroro.viewmodel.BaseViewModel;

public abstract class SetPayXmlModel extends BaseViewModel {
    public ObservableField<String> password = new ObservableField<>("");
    public ObservableField<String> verifyCode = new ObservableField<>("");
    public ObservableField<String> sendCodeText = new ObservableField<>("发送验证码");
    /**
     * Set in the constructor from the current user.
     */
    public ObservableField<String> mobile = new ObservableField<>("");

    /**
     * Stays false until both password and verifyCode are non-empty.
     */
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);
    public ObservableBoolean sendCodeEnabled = new ObservableBoolean(true);

    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit in any watched field re-checks both inputs.
            updateSubmitState();
        }
    };

    public SetPayXmlModel(Context context) {
        super(context);

        // Reads Mobile from App.getUser(), so a current user must exist when this model is
        // created.
        mobile.set(App.getInstance().getUser().Mobile);
    }

    void onSubmitClick(View view) {
        submit();
    }

    void onSendCodeClick(View view) {
        sendCode();
    }

    public void updateSubmitState() {
        // Only password and verifyCode decide the result; mobile is not checked here.
        if (TextUtils.isEmpty(password.get())
                || TextUtils.isEmpty(verifyCode.get())) {
            submitEnabled.set(false);
        } else {
            submitEnabled.set(true);
        }
    }

    abstract void sendCode();

    abstract void submit();

    /**
     * An inner class so its callbacks can update this model's observable fields.
     */
    class PayCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public PayCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: started with 60000 ms and 1000 ms steps, ticks arrive roughly once a
            // second, and each one shows DensityUtils.formatCountdown of the remaining millis.
            sendCodeEnabled.set(false);
            sendCodeText.set(DensityUtils.formatCountdown(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Re-enables sending and restores the starting label.
            sendCodeEnabled.set(true);
            sendCodeText.set("发送验证码");
        }
    }

    public View.OnClickListener submitClickListener() {
        return this::onSubmitClick;
    }

    public View.OnClickListener sendCodeClickListener() {
        return this::onSendCodeClick;
    }
}
