/*
 * Handles a fetched user profile. On success the returned UserEntity is saved as the cached user
 * JSON and then shown by UserInfoActivity. Failures are ignored, which leaves both the cache and
 * the screen unchanged.
 */
package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.util.JsonUtils;

/**
 * 用户详细信息 回复
 */
class UserInfoRefreshCallback implements RequestCallback {

    final UserInfoActivity activity;

    UserInfoRefreshCallback(UserInfoActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onSuccess(Object obj) {
        UserEntity user = (UserEntity) obj;
        App.getInstance().saveUserInfo(JsonUtils.toJson(user));
        this.activity.showUserInfo(user);
    }

    @Override
    public void onFailure(String message, ApiException error) {
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
