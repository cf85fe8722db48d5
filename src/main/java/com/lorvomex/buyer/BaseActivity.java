/*
 * Base screen for the app's activities. It adds swipe-to-go-back through SwipeBackActivityHelper,
 * one reusable progress dialog, toasts, optional toolbar setup, slide transitions on start and
 * finish, and page tracking with StatService. onCreate creates the helper and registers the
 * activity with ActivityStack, onResume marks it resumed, and onDestroy closes the dialog and
 * unregisters it.
 */
package com.lorvomex.buyer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.draroro.lib.util.ActivityStack;
import com.draroro.lib.util.StringUtil;

import de.greenrobot.event.EventBus;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class BaseActivity extends AppCompatActivity {
    private SwipeBackActivityHelper swipeBackHelper;
    /**
     * Created on the first showProgress call and reused afterwards. Both dismissProgress and
     * onDestroy close it.
     */
    public ProgressDialog progressDialog;
    protected String loadingMessage = "请稍候...";
    protected Resources resources;
    /**
     * toolbar
     */
    protected Toolbar toolbar;
    /**
     * toolbar的标题
     */
    protected TextView toolbarTitle;

    public SwipeBackLayout getSwipeBackLayout() {
        // The helper is created in onCreate, so this and setGestureEnabled work only after that
        // call.
        return this.swipeBackHelper.getSwipeBackLayout();
    }

    public void showProgress(int message) {
        this.showProgress(this.getResources().getString(message));
    }

    public void showProgress(String title) {
        String message = loadingMessage;
        if (!StringUtil.isEmpty(title)) {
            message = title;
        }
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
        // Closes a dialog that is already showing so that the new message takes effect on the
        // shown dialog. A null or empty title falls back to loadingMessage.
        this.dismissProgress();
        this.progressDialog.setMessage(message);
        this.progressDialog.show();
    }

    public void setGestureEnabled(boolean value) {
        this.getSwipeBackLayout().setEnableGesture(value);
    }

    /**
     * 禁用掉提供的添加的动画
     */
    public void finishBase() {
        // Calls the superclass finish directly, bypassing the override below that adds the
        // slide-out transition.
        super.finish();
    }

    public void showToast(int message) {
        this.showToast(this.getString(message));
    }

    public void showToast(String message) {
        if (!StringUtil.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置toolbar左上角按钮的启用禁用
     *
     * @param enabled true=可用，false=禁用
     */
    protected void setHomeButtonEnabled(boolean enabled) {
        // Needs an action bar set through initToolbar. The swipe-back gesture is switched on or
        // off together with the home button.
        this.getSupportActionBar().setDisplayShowHomeEnabled(enabled);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        this.setGestureEnabled(enabled);
    }

    /**
     * 设置toolbar，当前的资源布局必须为可处理的toolbar
     */
    protected void initToolbar() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            // The navigation icon acts as back. When a custom title view exists, the default title
            // is hidden and onTitleChanged writes into that view instead.
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
            toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) {
                this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    public void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // Views that are not in the content are looked up through the swipe-back helper. Before
        // onCreate creates the helper, this fallback is skipped.
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        } else {
            return view;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is applied after finishing and slides in the reverse direction of the one
        // used when starting an activity.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = this.getResources();
        swipeBackHelper = new SwipeBackActivityHelper(this);
        // onActivityCreate must come before onPostCreate calls the helper's onPostCreate.
        swipeBackHelper.onActivityCreate();
        ActivityStack.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before destruction so that it does not outlive the activity's
        // window.
        this.dismissProgress();
        super.onDestroy();
        ActivityStack.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, this.getLocalClassName());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().markResumed(this);
        StatService.onPageStart(this, this.getLocalClassName());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
