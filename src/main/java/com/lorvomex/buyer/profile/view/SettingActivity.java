/*
 * Shows the settings screen by inflating the data-bound layout and attaching a SettingViewModel.
 * All click handling and displayed values come from that view model.
 */
package com.lorvomex.buyer.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.SettingBinding;
import com.lorvomex.buyer.profile.viewmodel.SettingViewModel;
import com.draroro.view.base.BaseBindingActivity;

public class SettingActivity extends BaseBindingActivity<SettingViewModel, SettingBinding> {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_setting_actvity));

        setViewModel(new SettingViewModel(this));

        // The binding receives the view model only after setViewModel, so the layout's expressions
        // resolve against the instance created just above.
        getBinding().setViewModel(getViewModel());

        initToolbar();
    }
}
