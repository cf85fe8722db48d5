/*
 * Handles the reply to an avatar upload from UserIconCropPicActivity. On success it copies the
 * returned UserIcon into the cached user and saves that user as JSON. It then posts an OpenResult
 * with data true on the EventBus and closes the crop screen.
 */
package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.entity.UserIconEntity;
import com.lorvomex.buyer.event.OpenResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.util.JsonUtils;

import de.greenrobot.event.EventBus;

/**
 * 上传图片 回复
 */
class UserIconUploadCallback implements RequestCallback {

    final UserIconCropPicActivity activity;

    UserIconUploadCallback(UserIconCropPicActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onSuccess(Object data) {
        // The reply data is cast to UserIconEntity; any other type throws a ClassCastException
        // here, before anything is saved.
        UserIconEntity userIconEntity = (UserIconEntity) data;
        UserEntity userEntity = App.getInstance().getUserInfo();
        userEntity.UserIcon = userIconEntity.UserIcon;
        App.getInstance().saveUserInfo(JsonUtils.toJson(userEntity));

        OpenResult openResult = new OpenResult();
        openResult.data = true;
        EventBus.getDefault().post(openResult);

        this.activity.finish();
    }

    /**
     * Failure shows the message, and the crop screen stays open.
     */
    @Override
    public void onFailure(String message, ApiException error) {
        this.activity.showToast(message);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

}
