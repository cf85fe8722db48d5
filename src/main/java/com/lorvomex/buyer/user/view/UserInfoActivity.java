/*
 * Shows and edits the signed-in user's profile. onResume fills the fields and the avatar from the
 * UserModel held by App, and initView wires the binding, the gender label and the birthday and
 * gender pickers to UserInfoViewModel updates. A result with code 256 passes the first selected
 * picture to UserIconCropPicActivity. Its code-16 result carries the cropped file, which is
 * uploaded through the view model. On success the new icon is stored on the user and shown.
 */
package com.lorvomex.buyer.user.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ActivityUserInfoBinding;
import com.lorvomex.buyer.model.AreaDBModel;
import com.lorvomex.buyer.model.UserIconModel;
import com.lorvomex.buyer.model.UserModel;
import com.lorvomex.buyer.user.viewmodel.UserInfoViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.util.DateUtils;
import com.draroro.util.DensityUtils;
import com.draroro.util.DialogUtils;
import com.draroro.view.base.BaseBindingActivity;

import java.util.ArrayList;
import java.util.Locale;

import rx.Subscriber;

public class UserInfoActivity extends BaseBindingActivity<UserInfoViewModel, ActivityUserInfoBinding> {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }
    
    /**
     * Same as start but passes the area list as the parcelable extra "obj".
     */
    public static void startWithAreas(Activity activity, ArrayList<AreaDBModel> list) {
    	Intent intent = new Intent(activity, UserInfoActivity.class);
    	intent.putParcelableArrayListExtra("obj", list);
    	activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewModel(new UserInfoViewModel(this));
        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_user_info));
        getBinding().setViewModel(getViewModel());
        initToolbar();
        UserModel userModel = App.getInstance().getUser();
        // Gender codes 1 and 2 give the male and female labels; any other value shows "not set".
        if (userModel.Gender == 2) {
            getBinding().genderText.setText("女");
        } else if (userModel.Gender == 1) {
            getBinding().genderText.setText("男");
        } else {
            getBinding().genderText.setText("未设置");
        }
        getBinding().birthdayItem.setOnClickListener(this::onBirthdayClick);
        getBinding().genderItem.setOnClickListener(this::onGenderClick);
    }

    /**
     * Reads the date back from birthdayText, the view that was handed to showDatePicker, rather
     * than from the dialog arguments.
     */
    void onBirthdaySelected(DialogInterface dialog, int which) {
        getViewModel().updateBirthday(getBinding().birthdayText.getText().toString());
    }

    /**
     * which is the index into {"保密","男","女"}, so 1 and 2 line up with the gender codes used in
     * initView.
     */
    void onGenderSelected(DialogInterface dialog, int which) {
        getViewModel().updateGender(which);
    }

    void onBirthdayClick(View view) {
        DialogUtils.showDatePicker(this, String.valueOf(getBinding().birthdayText.getText()), getBinding().birthdayText, this::onBirthdaySelected);
    }

    void onBalanceClick(UserModel userModel, View view) {
        WebActivity.launch(this, userModel.BalanceUrl, null);
    }

    /**
     * The dialog is created once and reused, cannot be dismissed by tapping outside, and the soft
     * keyboard is hidden before it shows.
     */
    @Override
    public void showLoading(String str) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        hideSoftKeyboard();
        loadingDialog.show();
    }

    void onGenderClick(View view) {
        DialogUtils.showSingleChoice(this, "性别", new String[]{"保密", "男", "女"}, getBinding().genderText.getText().toString(), getBinding().genderText, this::onGenderSelected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; code 256 expects a "select_result" list and crops
        // its first entry.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 256:
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    String imagePath = images.get(0);
                    UserIconCropPicActivity.start(this, imagePath);
                    break;

                case 16:
                    String path = data.getStringExtra("filePath");
                    // Errors and completion are ignored, so only a successful upload changes the
                    // stored user or the avatar.
                    getViewModel().uploadIcon(path, new Subscriber<UserIconModel>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(UserIconModel userIconModel) {
							onIconUpdated(userIconModel);
						}

                        public void onIconUpdated(UserIconModel userIconModel) {
                        	UserModel userModel = App.getInstance().getUser();
                        	// The new icon is saved on the App user before loading, so later
                        	// onResume calls show it as well.
                        	userModel.UserIcon = userIconModel.UserIcon;
                        	App.getInstance().setUser(userModel);
                            int MaxHead = DensityUtils.dp2px(60);
                            Glide.with(UserInfoActivity.this)
                                    .load(App.getInstance().getImageUrl(userModel.UserIcon))
                                    .dontAnimate()
                                    .placeholder(R.drawable.ic_head_default)
                                    .override(MaxHead, MaxHead)
                                    .into(UserInfoActivity.this.getBinding().userIconImage);
                        }
                    });
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserModel userModel = App.getInstance().getUser();
        int iconSize = DensityUtils.dp2px(60.0F);
        // The avatar is decoded at 60 dp square, the same size used after an upload.
        Glide.with(this).load(App.getInstance().getImageUrl(userModel.UserIcon)).dontAnimate().placeholder(R.drawable.ic_head_default).override(iconSize, iconSize).into(getBinding().userIconImage);
        getBinding().nickNameText.setText(userModel.NickName);
        getBinding().birthdayText.setText(String.valueOf(DateUtils.format(userModel.Birthday, DateUtils.FORMAT_DATE)));
        getBinding().cityText.setText(userModel.CityName);
        getBinding().mobileText.setText(userModel.Mobile);
        // Two decimal places in the device locale, e.g. 12.5 becomes "12.50".
        getBinding().balanceText.setText(String.format(Locale.getDefault(), "%.2f", new Object[]{Double.valueOf(userModel.Balance)}));
        getBinding().createTimeText.setText(DateUtils.format(userModel.CreateTime, DateUtils.FORMAT_DATETIME));
        // Set again on each resume so the balance link uses the BalanceUrl of the user fetched
        // this time.
        getBinding().balanceItem.setOnClickListener(view -> onBalanceClick(userModel, view));
    }

}
