/*
 * Backs the profile screen. It loads the menu for either a logged-in user or a guest, and flattens
 * the grouped rows into one list. That list is shared with App and shown in the adapter. A
 * separate user-info request caches the UserModel on this object and on App, and the URL-based
 * open methods depend on that cached user. Navigation methods cast the context to Activity or
 * BaseActivity, so this view model must be built with an activity. onRelease cancels whichever
 * requests were started.
 */
package com.lorvomex.buyer.profile.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.address.view.AddressActivity;
import com.lorvomex.buyer.invoice.view.InvoiceManagerActivity;
import com.lorvomex.buyer.login.view.LoginActivity;
import com.lorvomex.buyer.login.view.RegisterActivity;
import com.lorvomex.buyer.model.ProfileEndTimeModel;
import com.lorvomex.buyer.model.ProfileModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.ResponseProfileModel;
import com.lorvomex.buyer.model.UserModel;
import com.lorvomex.buyer.network.api.ProfileService;
import com.lorvomex.buyer.network.api.RequestSubscription;
import com.lorvomex.buyer.network.api.UserService;
import com.lorvomex.buyer.order.view.OrderActivity;
import com.lorvomex.buyer.profile.view.SettingActivity;
import com.lorvomex.buyer.profile.view.VouchersActivity;
import com.lorvomex.buyer.user.view.UserInfoActivity;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.view.base.BaseActivity;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

public class ProfileViewModel extends UIRecyclerViewModel {

    public UserModel user;
    /**
     * Holds a refresh window that onInit sets to 10 * 60 * 1000 = 600000 ms (ten minutes).
     */
    public ProfileEndTimeModel profileEndTime;
    /**
     * Held only so onRelease can unsubscribe it. Nothing in this class assigns it, so another
     * class has to set it.
     */
    public Subscription subscription;
    public ArrayList<ProfileModel> profiles;

    private RequestSubscription profileSubscription;
    private RequestSubscription userSubscription;

    public ProfileViewModel(Context context) {
        super(context);
    }

    @Override
    public void onInit() {
        profileEndTime = new ProfileEndTimeModel();
        profileEndTime.EndTime = 10 * 60 * 1000;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onRelease() {
        // Each handle is null until its request has been started, hence the separate checks.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        if (profileSubscription != null) {
            profileSubscription.cancel();
        }

        if (userSubscription != null) {
            userSubscription.cancel();
        }
    }

    public void openUserInfo() {
        UserInfoActivity.start((Activity)context);
    }

    public void register() {
        RegisterActivity.startWithUrl((Activity)context, null, false);
    }

    public void login() {
        LoginActivity.start((Activity)context);
    }

    public void openQrCode() {
        if (user != null && !TextUtils.isEmpty(user.QCodeUrl)) {
            WebActivity.launch((BaseActivity)context, user.QCodeUrl, null);
        }
    }

    /**
     * Clearing before addAll replaces the rows instead of appending duplicates. It does nothing
     * while profiles is null.
     */
    public void refreshMenu() {
        if (profiles != null) {
            adapter.clear();
            adapter.addAll(profiles);
        }
    }

    public void loadProfile(final boolean isUser) {
        // A guest request sends an empty appId. Only isUser == true sends the stored user id.
        String appId = "";
        if (isUser) {
            appId = App.getInstance().getUserId();
        }

        profileSubscription = ProfileService.getInstance().getProfileMenu(appId).executeRequest(new Subscriber<ResponseProfileModel>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity)context).dismissLoading();
                if (profileEndTime != null) {
                    // On failure lastGetTime is reset to 0, and the current menu is left as it is.
                    profileEndTime.lastGetTime = 0;
                }
            }

            @Override
            public void onNext(ResponseProfileModel profiles) {
                ((BaseActivity)context).dismissLoading();

                // An empty or null response keeps the existing menu. Otherwise the groups are
                // flattened in order, so rows [[A,B],[C]] become [A,B,C].
                if (profiles != null && profiles.rows != null && profiles.rows.size() > 0) {
                    ProfileViewModel.this.profiles.clear();
                    for (ArrayList<ProfileModel> childProfiles : profiles.rows) {
                        for (ProfileModel profile : childProfiles) {
                            ProfileViewModel.this.profiles.add(profile);
                        }
                    }

                    if (isUser) {
                        // The same list instance is stored on App as either the user or the guest
                        // menu, depending on isUser.
                        App.getInstance().setUserMenus(ProfileViewModel.this.profiles);
                    } else {
                        App.getInstance().setGuestMenus(ProfileViewModel.this.profiles);
                    }

                    refreshMenu();
                }
            }
        });
    }

    /**
     * The optional subscriber receives the raw response object, or the error. onCompleted is not
     * forwarded to it.
     */
    public void loadUser(final Subscriber<Object> subscriber) {
        userSubscription = UserService.getInstance().getUserInfo().execute(new Subscriber<ResponseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity)context).dismissLoading();
                if (subscriber != null) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void onNext(ResponseModel responseModel) {
                ((BaseActivity)context).dismissLoading();

                // Assumes the response object is a UserModel. Until this runs, openQrCode,
                // openBalance and openWineBalance do nothing.
                user = (UserModel) responseModel.object;

                App.getInstance().setUser(user);

                if (subscriber != null) {
                    subscriber.onNext(responseModel.object);
                }
            }
        });
    }

    public void openMenu(ProfileModel profile) {
        // Menu types 31, 32, 33 and 38 open native screens. Every other type opens the item's Link
        // in the web screen, titled with Title.
        if (profile.MenuType == 31) {
            OrderActivity.start((Activity)context);
        } else if (profile.MenuType == 32) {
            AddressActivity.start((Activity)context);
        } else if (profile.MenuType == 33) {
            InvoiceManagerActivity.launch((Activity)context);
        } else if(profile.MenuType == 38){
            SettingActivity.start((Activity) context);
        } else {
            WebActivity.launch((Activity)context, profile.Link, profile.Title);
        }
    }

    public void openBalance() {
        if (user != null && !TextUtils.isEmpty(user.BalanceUrl)) {
            WebActivity.launch((BaseActivity)context, user.BalanceUrl, null);
        }
    }

    public void openVouchers() {
        VouchersActivity.start((Activity)context);
    }

    public void openWineBalance() {
        if (user != null && !TextUtils.isEmpty(user.WineBalanceUrl)) {
            WebActivity.launch((BaseActivity)context, user.WineBalanceUrl, null);
        }
    }
}
