/*
 * Shows the login password in plain text while the toggle is checked and masks it again when the
 * toggle is unchecked.
 */
package com.lorvomex.buyer.login.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class LoginPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginPasswordToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method moves the cursor, so each branch puts it back
            // after the last character. An empty field gives length 0, which is a valid position.
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        }
    }
}
