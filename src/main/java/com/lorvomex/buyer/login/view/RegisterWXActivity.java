/*
 * Screen where a phone number is bound to an open id. launch packs the open id, return url and
 * jump flag into the Intent, and init copies them into a new LoginWxViewModel. init also
 * subscribes to ClearIconEvent so the phone field's clear icon is hidden whenever a code is sent.
 * That subscription is stored on the view model, whose inherited onCleared unsubscribes it.
 */
package com.lorvomex.buyer.login.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ActivityRegisterWxBinding;
import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.login.viewmodel.LoginWxViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.BaseActivity;

import rx.Subscriber;

public class RegisterWXActivity extends BaseActivity<LoginWxViewModel, ActivityRegisterWxBinding> {

    /**
     * The keys "url_link", "obj" and "extra" must match the keys init reads back; a null openId or
     * url is read back as null.
     */
    public static void launch(Activity activity, String openId, String url, boolean jumpToMain) {
        Intent intent = new Intent(activity, RegisterWXActivity.class);
        intent.putExtra("url_link", url);
        intent.putExtra("obj", jumpToMain);
        intent.putExtra("extra", openId);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_register_wx));
        setViewModel(new LoginWxViewModel(this));
        getBinding().setViewModel(getViewModel());
        // A missing "obj" extra reads as false and missing strings read as null, so the bind
        // request would then carry a null openId.
        getViewModel().jumpToMain = getIntent().getBooleanExtra("obj", false);
        getViewModel().url = getIntent().getStringExtra("url_link");
        getViewModel().openId = getIntent().getStringExtra("extra");
        initData();
        // The handler only hides the clear icon; completion and errors are ignored.
        getViewModel().clearIconSubscription = RxBus.getDefault().toObservable(ClearIconEvent.class).subscribe(new Subscriber<ClearIconEvent>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(ClearIconEvent clearIconEvent) {
                getBinding().phoneEdit.setClearIconVisible(false);
            }
        });
        DensityUtils.bindClearIcon(getBinding().phoneEdit, App.getInstance().getDeviceId());
    }

    /**
     * Builds the LoadingDialog once and reuses it; outside taps do not dismiss it, and hideLoading
     * runs before each show.
     */
    @Override public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        hideLoading();
        loadingDialog.show();
    }
}
