/*
 * Shows one of three tab fragments (home, order, profile) in a single container and keeps the
 * bottom radio buttons in step with it. onCreate reuses the fragments the manager restored under
 * their tags, or adds all three with only home visible. A tab name arrives as the "obj" extra, in
 * the first intent or through onNewIntent when startWithTab reaches a running instance. checkTab
 * only checks a radio button, and the fragment swap is done by switchTab. onResume separately
 * shows a one-time red packet dialog whenever App holds a positive amount.
 */
package com.lorvomex.buyer.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.login.dialog.RegisterRedDialog;
import com.lorvomex.buyer.order.ui.OrderContainerFragment;
import com.lorvomex.buyer.profile.ui.ProfileFragment;

/**
 * 主界面：首页、订单、我的三个标签页
 */
public class MainActivity extends BaseActivity {

    /**
     * Set to "home" in onCreate and then to the name switchTab actually shows, so an unknown name
     * is stored as "home".
     */
    String currentTab;
    RadioButton homeTab;
    RadioButton orderTab;
    RadioButton profileTab;
    private BartenderHomeFragment homeFragment;
    private OrderContainerFragment orderFragment;
    private ProfileFragment profileFragment;

    public static void start(Activity activity) {
        startWithTab(activity, "home");
    }

    /**
     * 回到已打开的主界面（关闭其上的界面）并切换到指定标签页
     */
    public static void startWithTab(Activity activity, String tab) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task has the screens above
        // it finished and gets this intent in onNewIntent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("obj", tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager has already restored the fragments under these
        // tags, so they are looked up first rather than adding a second set on top.
        homeFragment = (BartenderHomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        orderFragment = (OrderContainerFragment) getSupportFragmentManager().findFragmentByTag("order");
        profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("profile");
        // If even one is missing, all three are created and added again, so the fields always
        // refer to fragments from the same transaction.
        if (homeFragment == null || orderFragment == null || profileFragment == null) {
            homeFragment = new BartenderHomeFragment();
            orderFragment = new OrderContainerFragment();
            profileFragment = new ProfileFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContainer, homeFragment, "home")
                    .add(R.id.mainContainer, orderFragment, "order")
                    .add(R.id.mainContainer, profileFragment, "profile")
                    .hide(orderFragment).hide(profileFragment)
                    .commit();
        }
        currentTab = "home";
        homeTab = (RadioButton) findViewById(R.id.act_main_tab_home);
        orderTab = (RadioButton) findViewById(R.id.act_main_tab_order);
        profileTab = (RadioButton) findViewById(R.id.act_main_tab_profile);
        // Checked before the listener is attached on the next line, so this does not trigger a tab
        // switch.
        homeTab.setChecked(true);
        ((RadioGroup) findViewById(R.id.act_main_tab_group)).setOnCheckedChangeListener(new MainTabListener(this));
        setGestureEnabled(false);
        // Runs after the listener is attached so that "order" or "profile" switches fragments; a
        // plain launch has no extra, and null leaves home as it is.
        checkTab(getIntent().getStringExtra("obj"));
    }

    /**
     * 注册后回到主界面时显示注册红包
     */
    @Override
    protected void onResume() {
        super.onResume();
        // amount lives on the shared App object; setting it back to 0 after showing keeps the
        // dialog from appearing again on later resumes.
        if (App.getInstance().amount > 0) {
            RegisterRedDialog.showRedDialog(this, App.getInstance().formatDecimal(App.getInstance().amount));
            App.getInstance().amount = 0;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkTab(intent.getStringExtra("obj"));
    }

    /**
     * 打开订单标签页的子标签：0=进行中，1=已完成
     */
    public void openOrderTab(int orderSubTab) {
        // The sub tab is set on the order fragment before the switch, so it is already in place
        // when that fragment becomes visible.
        orderFragment.setSelectedTab(orderSubTab);
        checkTab("order");
    }

    /**
     * Null is ignored, but any other unknown string falls back to home; for example "x" checks
     * homeTab.
     */
    private void checkTab(String tab) {
        if ("order".equals(tab)) {
            orderTab.setChecked(true);
        } else if ("profile".equals(tab)) {
            profileTab.setChecked(true);
        } else if (tab != null) {
            homeTab.setChecked(true);
        }
    }

    void switchTab(String tab) {
        Fragment shown;
        if ("order".equals(tab)) {
            shown = orderFragment;
        } else if ("profile".equals(tab)) {
            shown = profileFragment;
        } else {
            tab = "home";
            shown = homeFragment;
        }
        currentTab = tab;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding all three and then showing one leaves exactly one fragment visible, so the
        // previously shown tab need not be known.
        transaction.hide(homeFragment).hide(orderFragment).hide(profileFragment).show(shown).commit();
    }
}
