/*
 * Hosts a WebFragment for the URL and title passed as intent extras, and turns the page's
 * WebViewModel state into toolbar menu and back-key behaviour. Menu items come from the fragment's
 * view model: onCreateOptionsMenu gives them ids 1..n, and onOptionsItemSelected maps an id back
 * to its entry and runs its script in the fragment's web view.
 */
package com.lorvomex.buyer.web.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.WebLayoutBinding;
import com.lorvomex.buyer.model.JSMenuModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.lorvomex.buyer.web.viewmodel.WebViewModel;
import com.draroro.view.activity.MessageView;

public class WebActivity extends MessageView {

    public static void launch(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url_link", url);
        intent.putExtra("obj", title);
        activity.startActivity(intent);
    }

    /**
     * Set in onCreate; the menu callbacks dereference it.
     */
    WebFragment webFragment;
    boolean backLocked;

    public WebFragment getWebFragment() {
        return webFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initToolbar();
        setTitle(getIntent().getStringExtra("obj"));

        // commitAllowingStateLoss lets the transaction proceed even after state has been saved.
        webFragment = WebFragment.newInstance(getIntent().getStringExtra("url_link"));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt when invalidateOptionsMenu runs, as after the page sends nav buttons; with no
        // items the base menu is used.
        if (webFragment.getViewModel().menuItems != null && webFragment.getViewModel().menuItems.size() > 0) {
            if (webFragment.getViewModel().menuItems.size() == 1) {
                menu.add(Menu.NONE, 1, Menu.NONE, webFragment.getViewModel().menuItems.get(0).title)
                        .setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
                return true;
            } else if (Menu.NONE < webFragment.getViewModel().menuItems.size()) {
                // Item i gets id i + 1, so three items take ids 1, 2 and 3, matching the minus-one
                // index in onOptionsItemSelected.
                for (int i = 0; i < webFragment.getViewModel().menuItems.size(); i++) {
                    MenuItemCompat.collapseActionView(menu.add(Menu.NONE, i + 1, Menu.NONE, webFragment.getViewModel().menuItems.get(i).title));
                }
                return true;
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While back is locked the key is still consumed by returning true, so the screen stays
        // open.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK://处理按下的是回退键
                    if (!backLocked)
                        finish();
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1..n are the page's menu items; any other id, such as the toolbar's home button, is
        // only passed on to the base class.
        if (webFragment.getViewModel().menuItems != null && item.getItemId() > 0
                && item.getItemId() <= webFragment.getViewModel().menuItems.size()) {
            JSMenuModel jsMenuModel = webFragment.getViewModel().menuItems.get(item.getItemId() - 1);
            if (!TextUtils.isEmpty(jsMenuModel.exec)) {
                String url = jsMenuModel.exec;
                // A bare script such as doSave() becomes javascript:doSave() so that loadUrl runs
                // it in the page.
                if (!jsMenuModel.exec.contains("javascript:")) {
                    url = "javascript:" + url;
                }
                ((WebLayoutBinding) webFragment.getBinding()).webView.loadUrl(url);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from WebViewModel when the page sends noback; it also disables the base class's back
     * control.
     */
    public void lockBack() {
        backLocked = true;
        setBackEnabled(false);
    }

    @Override
    public void showLoading(String message) {
        // Created once and reused; prepareLoading runs before every show.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        prepareLoading();
        loadingDialog.show();
    }
}
