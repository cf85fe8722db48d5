/*
 * Password change screen: the save menu action reads the old, new and confirm fields, checks them
 * locally and sends the old and new passwords to PasswordApi. A successful reply carries a token
 * that replaces the token on the current App user before the screen closes. The request is kept in
 * subscription so that onDestroy can cancel it.
 */
package com.lorvomex.buyer.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.net.api.PasswordApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.subscriber.ResponseSubscriber;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.TokenModel;
import com.lorvomex.buyer.model.UserModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.util.DensityUtils;
import com.draroro.view.base.MessageView;
import com.draroro.view.widget.ClearEditText;

public class ModifyPasswordActivity extends MessageView
{

    private RequestSubscription subscription;
    private ClearEditText oldPasswordEdit;
    private ClearEditText newPasswordEdit;
    private ClearEditText confirmPasswordEdit;

    private void bindViews()
    {
        oldPasswordEdit = (ClearEditText) findViewById(R.id.oldPassword);
        newPasswordEdit = (ClearEditText) findViewById(R.id.newPassword);
        confirmPasswordEdit = (ClearEditText) findViewById(R.id.confirmPassword);
    }

    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initToolbar();
        bindViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_userinfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only action_save is handled, but true is returned for every item, so no item reaches the
        // base class handler.
        switch (item.getItemId())
        {
            case R.id.action_save:
                save();
                break;
        }

        return true;
    }

    private void save()
    {
        String oldPassword = DensityUtils.getText(oldPasswordEdit);
        String newPassword = DensityUtils.getText(newPasswordEdit);
        String confirmPassword = DensityUtils.getText(confirmPasswordEdit);

        // Any empty field stops here with a toast saying passwords cannot be empty; the old
        // password is not compared with the new one.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword))
        {
            showToast("密码不可为空的呀");
            return;
        }

        // Example: new "abc123" with confirm "abc124" shows the mismatch toast and sends nothing.
        if (!newPassword.equals(confirmPassword))
        {
            showToast("两次输入的密码不一样哟");
            return;
        }


        DensityUtils.hideSoftInput(getCurrentFocus());

        subscription = PasswordApi.getInstance().modifyPassword(oldPassword, newPassword).execute(new ResponseSubscriber(this)
        {
            @Override
            public void onNext(Object object)
            {
                // The reply is cast to ResponseModel<TokenModel>, and super.onNext runs before the
                // toast and the user update.
                ResponseModel<TokenModel> result = (ResponseModel<TokenModel>) object;
                super.onNext(result);
                ModifyPasswordActivity.this.showToast("修改成功~");
                // The current user keeps all its fields and only its Token changes before it is
                // handed back through setUser.
                UserModel user = App.getInstance().getUser();
                TokenModel token = result.object;
                user.Token = token.Token;
                App.getInstance().setUser(user);
                finish();
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }
        });
    }

    @Override
    public void showLoading(String message)
    {
        if (loadingDialog == null)
        {
            // The dialog is created once, reused on later loads, and not dismissed by touching
            // outside it.
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        prepareLoading();
        loadingDialog.show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (subscription != null)
        {
            // Cancelling keeps a late reply from updating the user or finishing a destroyed
            // screen.
            subscription.unsubscribe();
        }
    }

}
