/*
 * Registration screen bound to RegisterViewModel. init copies into the view model the "url_link"
 * and "obj" extras that LoginActivity's register item passes. It adds the show-password toggle and
 * subscribes to ClearIconEvent to hide the phone field's clear icon. onDestroy releases that
 * subscription.
 */
package com.lorvomex.buyer.login.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.RegisterBinding;
import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.login.viewmodel.RegisterViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.util.RxBus;
import com.draroro.view.base.BaseBindingActivity;

import rx.Subscriber;
import rx.Subscription;

public class RegisterActivity extends BaseBindingActivity<RegisterViewModel, RegisterBinding> {
    /**
     * Protected, so subclasses can reach it; set in init and unsubscribed in onDestroy.
     */
    protected Subscription busSubscription;

    /**
     * If a caller leaves out the "obj" extra, init falls back to false for jumpToMain.
     */
    public static void startWithUrl(Activity activity, String url, boolean jumpToMainTab) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("url_link", url);
        intent.putExtra("obj", jumpToMainTab);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        setViewModel(new RegisterViewModel(this));
        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_register));
        getBinding().setViewModel(getViewModel());
        ((RegisterViewModel) getViewModel()).jumpToMain = getIntent().getBooleanExtra("obj", false);
        ((RegisterViewModel) getViewModel()).url = getIntent().getStringExtra("url_link");
        initToolbar();
        ((RegisterBinding) getBinding()).showPasswordCheck.setOnCheckedChangeListener(this::togglePasswordVisibility);
        busSubscription = RxBus.getInstance().toObservable(ClearIconEvent.class).subscribe(new Subscriber<ClearIconEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ClearIconEvent clearIconEvent) {
                ((RegisterBinding) getBinding()).phoneEdit.setClearIconVisible(false);
            }
        });
    }

    /**
     * Checked unmasks the password, unchecked masks it, and the cursor is moved back to the end
     * either way.
     */
    void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((RegisterBinding) getBinding()).passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ((RegisterBinding) getBinding()).passwordEdit.setSelection(((RegisterBinding) getBinding()).passwordEdit.length());
        } else {
            ((RegisterBinding) getBinding()).passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ((RegisterBinding) getBinding()).passwordEdit.setSelection(((RegisterBinding) getBinding()).passwordEdit.length());
        }
    }

    /**
     * One lazily created dialog that a tap outside cannot dismiss; msg is ignored, and dismissing
     * first keeps a single dialog on screen.
     */
    @Override
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        dismissLoading();
        loadingDialog.show();

    }

    /**
     * super runs first. Unsubscribing afterwards still stops ClearIconEvent from reaching the
     * binding of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (busSubscription != null) busSubscription.unsubscribe();
    }

}
