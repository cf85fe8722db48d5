/*
 * Screen for setting a pay password, with its form and logic in SetPayViewModel through data
 * binding. This class wires the view model, layout and toolbar and supplies the loading dialog.
 */
package com.lorvomex.buyer.user.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ActivitySetPayPasswordBinding;
import com.lorvomex.buyer.user.viewmodel.SetPayViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.view.base.BindingActivity;

public class SetPayPasswordActivity extends BindingActivity<SetPayViewModel, ActivitySetPayPasswordBinding>
{

    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity, SetPayPasswordActivity.class));
    }

    @Override
    public void initialize()
    {
        // The view model exists before the binding, so the layout receives a non-null instance.
        setViewModel(new SetPayViewModel(this));
        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_set_pay_password));
        getBinding().setViewModel(getViewModel());
        initToolbar();

    }

    @Override
    public void showLoading(String message)
    {
        // The dialog is built once and is not dismissed by touching outside it.
        if (loadingDialog == null)
        {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        prepareLoading();
        loadingDialog.show();
    }

}
