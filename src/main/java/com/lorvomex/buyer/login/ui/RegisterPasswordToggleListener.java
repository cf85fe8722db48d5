/*
 * The checked state of the register screen's show-password toggle decides whether the password is
 * shown in plain text or masked.
 */
package com.lorvomex.buyer.login.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class RegisterPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    RegisterPasswordToggleListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // After each swap of transformation method, the cursor is moved back to the end so
            // that typing continues after the existing text.
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        }
    }
}
