/*
 * Screen for resetting a forgotten password, with ForgetPassViewModel bound to its layout. init
 * sets the view model and binding first, because every later step reaches views through
 * getBinding(). It then applies an optional title, a show-password toggle and a ClearIconEvent
 * listener that hides the phone field's clear icon. Finally it prefills the phone with the account
 * App holds. onDestroy releases the listener.
 */
package com.lorvomex.buyer.login.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ForgetPasswordBinding;
import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.login.viewmodel.ForgetPassViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.util.EditTextUtil;
import com.draroro.util.RxBus;
import com.draroro.view.base.BaseBindingActivity;

import rx.Subscriber;
import rx.Subscription;

public class ForgetPasswordActivity extends BaseBindingActivity<ForgetPassViewModel, ForgetPasswordBinding> {
    private Subscription busSubscription;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        setViewModel(new ForgetPassViewModel(this));
        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_forget_password));
        getBinding().setViewModel(getViewModel());
        initToolbar();

        // The title comes from the "obj" extra; when it is missing or empty, the toolbar keeps its
        // default title.
        String title = getIntent().getStringExtra("obj");
        if (!TextUtils.isEmpty(title))
            setTitle(title);
        ((ForgetPasswordBinding) getBinding()).showPasswordCheck.setOnCheckedChangeListener(this::togglePasswordVisibility);

        busSubscription = RxBus.getInstance().toObservable(ClearIconEvent.class).subscribe(new Subscriber<ClearIconEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ClearIconEvent clearIconEvent) {
                ((ForgetPasswordBinding) getBinding()).phoneEdit.setClearIconVisible(false);
            }
        });

        EditTextUtil.setText(((ForgetPasswordBinding) getBinding()).phoneEdit, App.getInstance().getAccount());
    }

    /**
     * Checked shows the password as plain text and unchecked masks it. In both cases setSelection
     * puts the cursor back at the end after the swap.
     */
    void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((ForgetPasswordBinding) getBinding()).passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ((ForgetPasswordBinding) getBinding()).passwordEdit.setSelection(((ForgetPasswordBinding) getBinding()).passwordEdit.length());
        } else {
            ((ForgetPasswordBinding) getBinding()).passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ((ForgetPasswordBinding) getBinding()).passwordEdit.setSelection(((ForgetPasswordBinding) getBinding()).passwordEdit.length());
        }
    }

    /**
     * Creates one LoadingDialog lazily, which a tap outside cannot dismiss, and ignores msg.
     * dismissLoading before show hides any dialog already showing, so repeated calls leave one
     * dialog visible.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops ClearIconEvent from reaching the binding after the screen is
        // gone.
        if (busSubscription != null) busSubscription.unsubscribe();
    }


}
