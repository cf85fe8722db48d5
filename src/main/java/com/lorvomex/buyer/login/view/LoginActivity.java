/*
 * Password login screen bound to LoginViewModel. init copies two extras into the view model: "obj"
 * as jumpToMain, defaulting to false, and "url_link" as url. start sets neither extra;
 * startWithUrl sets both. The menu's register item passes the same two values on to
 * RegisterActivity.startWithUrl. Back presses go through goBack instead of the default handling.
 */
package com.lorvomex.buyer.login.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.LoginBinding;
import com.lorvomex.buyer.login.viewmodel.LoginViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.util.EditTextUtil;
import com.draroro.view.base.BaseBindingActivity;

public class LoginActivity extends BaseBindingActivity<LoginViewModel, LoginBinding> {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The keys "url_link" and "obj" must match what init reads here and in RegisterActivity and
     * LoginSmsActivity.
     */
    public static void startWithUrl(Activity activity, String url, boolean jumpToMainTab) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("url_link", url);
        intent.putExtra("obj", jumpToMainTab);
        activity.startActivity(intent);
    }

    @Override
    public void init() {

        setViewModel(new LoginViewModel(this));
        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_login));
        getBinding().setViewModel(getViewModel());
        ((LoginViewModel) getViewModel()).jumpToMain = getIntent().getBooleanExtra("obj", false);
        ((LoginViewModel) getViewModel()).url = getIntent().getStringExtra("url_link");
        initToolbar();
        ((LoginBinding) getBinding()).showPasswordCheck.setOnCheckedChangeListener(this::togglePasswordVisibility);
        // Prefills the phone field with the account App holds.
        EditTextUtil.setText(((LoginBinding) getBinding()).phoneEdit, App.getInstance().getAccount());
    }

    /**
     * Replaces the default back handling with the base class's goBack.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Same toggle as the other password screens: checked unmasks, and the cursor is moved back to
     * the end either way.
     */
    void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((LoginBinding) getBinding()).passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ((LoginBinding) getBinding()).passwordEdit.setSelection(((LoginBinding) getBinding()).passwordEdit.length());
        } else {
            ((LoginBinding) getBinding()).passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ((LoginBinding) getBinding()).passwordEdit.setSelection(((LoginBinding) getBinding()).passwordEdit.length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the register item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_register) {
            RegisterActivity.startWithUrl(this, ((LoginViewModel) getViewModel()).url, ((LoginViewModel) getViewModel()).jumpToMain);
            return true;
        }
        return super.onOptionsItemSelected(item);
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


}
