/*
 * Handles the reply to an UpdateMobileRequest. On success it writes the requested number into the
 * cached user as both Mobile and UserName, then saves that user as JSON and the number as the
 * login account. It then posts an OpenResult with data true on the EventBus and closes the
 * activity. On failure it only hides the progress indicator and toasts the message.
 */
package com.lorvomex.buyer.user.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.event.OpenResult;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.UpdateMobileRequest;
import com.lorvomex.buyer.util.JsonUtils;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机业务
 */
class BindMobileCallback implements RequestCallback {

    final BindMobileActivity activity;
    /**
     * Kept so that a success stores the number that was actually sent, not one read back from the
     * screen.
     */
    final UpdateMobileRequest request;

    BindMobileCallback(BindMobileActivity obj, UpdateMobileRequest Request) {
        this.activity = obj;
        this.request = Request;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissProgress();

        UserEntity user = App.getInstance().getUserInfo();
        user.Mobile = this.request.Mobile;
        user.UserName = this.request.Mobile;
        App.getInstance().saveUserInfo(JsonUtils.toJson(user));
        App.getInstance().saveLoginAccount(this.request.Mobile);

        OpenResult openResult = new OpenResult();
        openResult.data = true;
        EventBus.getDefault().post(openResult);

        this.activity.finish();
    }

    @Override
    public void onFailure(String message, ApiException error) {
        this.activity.dismissProgress();
        this.activity.showToast(message);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

}
