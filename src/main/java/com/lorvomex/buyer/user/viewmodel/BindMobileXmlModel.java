/*
 * Holds the bindable state of the bind-mobile form: the text inputs, the submit and send-code
 * enabled flags and the send-code button label. The shared watcher recomputes submitEnabled after
 * every edit. The click listeners route to the abstract sendCode and submit that a subclass
 * supplies, and BindCodeTimer runs the resend countdown by toggling sendCodeEnabled and rewriting
 * sendCodeText.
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

public abstract class BindMobileXmlModel extends BaseViewModel {
    public ObservableField<String> countryCode = new ObservableField<>("");
    public ObservableField<String> mobile = new ObservableField<>("");
    public ObservableField<String> loginPassword = new ObservableField<>("");
    public ObservableField<String> verifyCode = new ObservableField<>("");

    /**
     * Starts false because every input starts empty.
     */
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);
    public ObservableBoolean sendCodeEnabled = new ObservableBoolean(true);
    public ObservableField<String> sendCodeText = new ObservableField<>("发送验证码");

    /**
     * One watcher instance can serve every input; it ignores which field changed and re-checks all
     * of them in afterTextChanged.
     */
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // updateSubmitState is public and overridable, so the subclass decides the final rule.
            updateSubmitState();
        }
    };

    public BindMobileXmlModel(Context context) {
        super(context);

        // countryCode is filled from App.getLoginName when the model is built.
        countryCode.set(App.getInstance().getLoginName());
    }

    /**
     * Package-private; views reach it through sendCodeClickListener.
     */
    void onSendCodeClick(View view) {
        sendCode();
    }

    void onSubmitClick(View view) {
        submit();
    }

    public void updateSubmitState() {
        if (TextUtils.isEmpty(mobile.get())
                || TextUtils.isEmpty(verifyCode.get())
                || TextUtils.isEmpty(loginPassword.get())) {
            submitEnabled.set(false);
        } else {
            submitEnabled.set(true);
        }
    }

    abstract void sendCode();

    abstract void submit();

    /**
     * The returned listener ignores the clicked view and calls submit.
     */
    public View.OnClickListener submitClickListener() {
        return this::onSubmitClick;
    }

    /**
     * An inner, non-static class so its callbacks can write this model's observable fields.
     */
    class BindCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public BindCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown; the label text
            // comes from DensityUtils.formatCountdown.
            sendCodeEnabled.set(false);
            sendCodeText.set(DensityUtils.formatCountdown(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Restores both the flag and the label the field started with.
            sendCodeEnabled.set(true);
            sendCodeText.set("发送验证码");
        }
    }

    public View.OnClickListener sendCodeClickListener() {
        return this::onSendCodeClick;
    }
}
