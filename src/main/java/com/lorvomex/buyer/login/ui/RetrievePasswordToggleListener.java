/*
 * Show-password toggle for RetrievePsdConfirmActivity. When checked it shows the new password as
 * plain text, and when unchecked it masks it.
 */
package com.lorvomex.buyer.login.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class RetrievePasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RetrievePsdConfirmActivity activity;

    RetrievePasswordToggleListener(RetrievePsdConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Each branch moves the cursor to the end of the text because swapping the
            // transformation method moves it. An empty field gives position 0.
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        }
    }
}
