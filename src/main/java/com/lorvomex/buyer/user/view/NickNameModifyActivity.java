/*
 * Nickname edit screen: bindViews fills the field from the current App user. The submit menu
 * action checks the text with isValidNickName before sending it through
 * UserInfoApi.updateUserInfo. On success the same nickname is written into the App user and the
 * screen closes, and onDestroy cancels a pending request.
 */
package com.lorvomex.buyer.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.net.api.UserInfoApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.subscriber.ResponseSubscriber;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.UserModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.util.DensityUtils;
import com.draroro.view.base.MessageView;

public class NickNameModifyActivity extends MessageView
{

    private RequestSubscription subscription;

    private EditText nickNameEdit;

    private void bindViews()
    {
        nickNameEdit = (EditText) findViewById(R.id.nickName);
        UserModel user = App.getInstance().getUser();
        // A null nickname is shown as an empty field.
        DensityUtils.setText(nickNameEdit, user.NickName == null ? "" : user.NickName);
    }

    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity, NickNameModifyActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name_modify);
        initToolbar();
        bindViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_nick_name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_submit:
                String nickName = DensityUtils.getText(nickNameEdit);
                // Empty input is dropped silently, with no toast and no request. Invalid input
                // shows the error toast and returns true without calling the base class.
                if (!TextUtils.isEmpty(nickName))
                {
                    if (!isValidNickName(nickName))
                    {
                        showToastRes(R.string.toast_nickname_error);
                        return true;
                    }
                    submitNickName(nickName);
                }
                break;
        }
        // Valid submissions and all other items go on to the base class handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts 0 to 10 characters, each a CJK ideograph from U+4E00 to U+9FA5, an ASCII digit or
     * letter, an underscore or a hyphen. Example: "酒友_01" (5 characters) passes, "wine-lover-1"
     * (12) fails on length and "a b" fails on the space.
     */
    public static Boolean isValidNickName(String userNickName)
    {
        Boolean success = false;
        String regexAll = "^([\\u4E00-\\u9FA50-9A-Za-z_-]{0,10})$";
        if (userNickName.matches(regexAll))
        {
            success = true;
        }
        return success;
    }

    private void submitNickName(final String nickName)
    {
        // Only the nickname is sent; the other arguments are null or 0.
        subscription = UserInfoApi.getInstance().updateUserInfo(null, nickName, null, 0).execute(new ResponseSubscriber(this)
        {
            @Override
            public void onNext(Object object)
            {
                ResponseModel result = (ResponseModel) object;
                super.onNext(result);
                UserModel user = App.getInstance().getUser();
                // The submitted value is stored, so an edit made during the request is not.
                user.NickName = nickName;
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
            // The dialog is created on first use and reused after that, and touching outside it
            // does not close it.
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
            // Cancelling keeps a late reply from changing the user or finishing a destroyed
            // screen.
            subscription.unsubscribe();
        }
    }

}
