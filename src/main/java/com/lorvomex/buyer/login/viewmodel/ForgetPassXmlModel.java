/*
 * Holds the bindable state of the password reset form and routes its clicks. The layout binds
 * phone, password and verifyCode, and the TextWatcher recomputes submitEnabled after each edit.
 * The click listeners forward to submit and sendCode, which subclasses implement. The inner
 * countdown timer drives sendCodeEnabled and sendCodeText while a code is pending.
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
import com.draroro.viewmodel.BaseViewModel;

public abstract class ForgetPassXmlModel extends BaseViewModel {
    /**
     * The fields start as empty strings, so submitEnabled stays false until all three are typed
     * in.
     */
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");
    public ObservableField<String> verifyCode = new ObservableField<>("");
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);
    public ObservableBoolean sendCodeEnabled = new ObservableBoolean(true);
    public ObservableField<String> sendCodeText = new ObservableField<>("发送验证码");

    public ForgetPassXmlModel(Context context) {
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


    /**
     * One watcher can serve every input, because it ignores which field changed and rechecks all
     * three.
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
            updateSubmitEnabled();
        }
    };

    /**
     * Enabled only when all three are non-empty, and TextUtils.isEmpty treats null and "" alike;
     * e.g. phone "138", password "" and code "1234" leave it false.
     */
    public void updateSubmitEnabled() {
        if (!TextUtils.isEmpty(phone.get())
                && !TextUtils.isEmpty(password.get())
                && !TextUtils.isEmpty(verifyCode.get())) {
            submitEnabled.set(true);
        } else {
            submitEnabled.set(false);
        }
    }

    public View.OnClickListener getSendCodeClickListener() {
        // Method references give the layout plain OnClickListener objects while the handlers stay
        // package-private.
        return this::onSendCodeClick;
    }

    public View.OnClickListener getSubmitClickListener() {
        return this::onSubmitClick;
    }

    /**
     * A non-static inner class, so it can write the enclosing model's observable fields.
     */
    class ForgetPassCountDownTimer extends CountDownTimer {

        public ForgetPassCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On expiry the button is re-enabled and its label goes back to the initial text.
            sendCodeEnabled.set(true);
            sendCodeText.set("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 60000 ms total and 1000 ms steps this runs about once a second; the label shows
            // DensityUtils.formatCountdown of the remaining milliseconds.
            sendCodeEnabled.set(false);
            sendCodeText.set(DensityUtils.formatCountdown(millisUntilFinished));
        }
    }

}
