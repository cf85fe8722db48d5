/*
 * Runs when the birthday dialog's button is pressed. It copies the text already in the activity's
 * birthdayText into the cached user and saves it as JSON. It then sends an UpdateUserRequest with
 * the login account and that birthday through the activity's submitUpdate.
 */
package com.lorvomex.buyer.user.ui;

import android.content.DialogInterface;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.network.request.UpdateUserRequest;
import com.lorvomex.buyer.util.JsonUtils;

class BirthdayDialogListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;

    BirthdayDialogListener(UserInfoActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // save birthday to local store
        UserEntity user = App.getInstance().getUserInfo();
        // The dialog's which argument is ignored; the value comes from the text field alone.
        user.Birthday = this.activity.birthdayText.getText().toString();
        App.getInstance().saveUserInfo(JsonUtils.toJson(user));
        // submit to server
        UpdateUserRequest request = new UpdateUserRequest();
        request.username = App.getInstance().getLoginAccount();
        request.Birthday = user.Birthday;
        this.activity.submitUpdate(request);
    }
}
