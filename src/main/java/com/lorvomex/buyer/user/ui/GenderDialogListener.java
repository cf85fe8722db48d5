/*
 * Applies the gender picked in a dialog. The chosen item's index is written to the cached user and
 * saved as JSON, then sent with the login account in an UpdateUserRequest through submitUpdate.
 */
package com.lorvomex.buyer.user.ui;

import android.content.DialogInterface;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.network.request.UpdateUserRequest;
import com.lorvomex.buyer.util.JsonUtils;

class GenderDialogListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;

    GenderDialogListener(UserInfoActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // save gender to local store
        UserEntity user = App.getInstance().getUserInfo();
        // The list position itself is stored, so the dialog's item order defines the gender codes.
        user.Gender = which;
        App.getInstance().saveUserInfo(JsonUtils.toJson(user));
        // submit to server
        UpdateUserRequest request = new UpdateUserRequest();
        request.username = App.getInstance().getLoginAccount();
        request.Gender = which;
        this.activity.submitUpdate(request);
    }

}
