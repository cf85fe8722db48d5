/*
 * Backs the user-info screen. Taps lead to the nickname, password, pay-password and bind-mobile
 * screens, or to the image selector for a new avatar. updateBirthday and updateGender each send
 * one field through UserInfoApi and, once the server answers, write the same value into the cached
 * user and save it. uploadIcon passes the uploaded icon result on to a subscriber the caller
 * supplies, and every request handle is kept so onDestroy can cancel what is still pending.
 */
package com.lorvomex.buyer.user.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.UploadIconApi;
import com.lorvomex.buyer.net.api.UserInfoApi;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.UserIconModel;
import com.lorvomex.buyer.model.UserModel;
import com.lorvomex.buyer.user.view.BindMobileActivity;
import com.lorvomex.buyer.user.view.ModifyPasswordActivity;
import com.lorvomex.buyer.user.view.NickNameModifyActivity;
import com.lorvomex.buyer.user.view.SetPayPasswordActivity;
import com.draroro.muti_image_selector.MultiImageSelectorActivity;
import com.draroro.util.DateUtils;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.NoProguardViewModel;

import rx.Subscriber;

public class UserInfoViewModel extends NoProguardViewModel {
    private RequestSubscription genderRequest;
    private RequestSubscription birthdayRequest;

    /**
     * Click targets ignore the clicked View and act on the hosting view, which must be a
     * MessageView.
     */
    void onModifyPasswordClick(View view) {
        ModifyPasswordActivity.start((MessageView) this.view);
    }

    public UserInfoViewModel(Context context) {
        super(context);
    }

    public void updateBirthday(String birthday) {
        // The fourth slot is the one updateGender fills with the gender, so this call passes 0
        // there; the two null slots are set by neither method.
        birthdayRequest = UserInfoApi.getInstance()
                .build(null, null, birthday, 0)
                .execute(new ResponseSubscriber<ResponseModel>((MessageView) view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        super.onNext(responseModel);

                        UserModel user = App.getInstance().getUser();
                        // The birthday string sent to the server is parsed with
                        // DateUtils.DATE_FORMAT and cached as the millis of the resulting Date.
                        user.Birthday = DateUtils.parse(birthday, DateUtils.DATE_FORMAT).getTime();
                        // The local copy changes only after the server has accepted the edit.
                        App.getInstance().saveUser(user);
                    }
                });
    }

    private RequestSubscription avatarRequest;

    /**
     * Only onNext is forwarded: the given subscriber gets no onStart, onError or onCompleted from
     * this method.
     */
    public void uploadIcon(String path, Subscriber<UserIconModel> subscriber) {
        avatarRequest = UploadIconApi.getInstance()
                .build(path)
                .execute(new ResponseSubscriber<ResponseModel>((MessageView) view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        super.onNext(responseModel);

                        // Requires the upload response object to be a UserIconModel.
                        subscriber.onNext(((UserIconModel) responseModel.object));
                    }
                });
    }


    public void updateGender(int gender) {
        genderRequest = UserInfoApi.getInstance()
                .build(null, null, null, gender)
                .execute(new ResponseSubscriber<ResponseModel>((MessageView) view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                        super.onNext(responseModel);

                        UserModel user = App.getInstance().getUser();
                        // gender is taken from the method argument, so the cache gets exactly the
                        // value that was sent.
                        user.Gender = gender;
                        App.getInstance().saveUser(user);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each handle is null until its method has run once; a repeated call replaces the handle,
        // so only the latest request of each kind is cancelled here.
        if (avatarRequest != null) avatarRequest.cancel();
        if (genderRequest != null) genderRequest.cancel();
        if (birthdayRequest != null) birthdayRequest.cancel();
    }

    void onNickNameClick(View view) {
        NickNameModifyActivity.start((MessageView) this.view);
    }

    void onSetPayPasswordClick(View view) {
        SetPayPasswordActivity.start((MessageView) this.view);
    }

    void onBindMobileClick(View view) {
        BindMobileActivity.start((MessageView) this.view);
    }

    void onAvatarClick(View view) {
        // Casts the hosting view to Activity, so this listener works only when the host is an
        // Activity.
        MultiImageSelectorActivity.a((Activity) this.view, true, 1, 0,
                null);
    }

    /**
     * Each factory below wraps one click method as a View.OnClickListener.
     */
    public View.OnClickListener avatarListener() {
        return this::onAvatarClick;
    }


    public View.OnClickListener nickNameListener() {
        return this::onNickNameClick;
    }

    public View.OnClickListener setPayPasswordListener() {
        return this::onSetPayPasswordClick;
    }

    public View.OnClickListener modifyPasswordListener() {
        return this::onModifyPasswordClick;
    }


    public View.OnClickListener bindMobileListener() {
        return this::onBindMobileClick;
    }
}
