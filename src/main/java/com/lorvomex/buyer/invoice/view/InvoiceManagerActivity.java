/*
 * Hosts two tabs, one listing invoices not yet issued and one listing issued invoices, in a
 * ViewPager linked to a TabLayout. titles and fragments are parallel lists, so index i in each
 * describes the same page.
 */
package com.lorvomex.buyer.invoice.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.view.base.MessageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开票管理
 */
public class InvoiceManagerActivity extends MessageView {

  private TabLayout tabLayout;
  private ViewPager viewPager;

  private FragmentPagerAdapter pagerAdapter;
  private List<String> titles = Arrays.asList("未开发票", "已开发票");
  private List<Fragment> fragments = new ArrayList<>();

  private void initViews() {

    tabLayout = (TabLayout) findView(R.id.tabLayout);
    viewPager = (ViewPager) findView(R.id.viewpager);


    fragments.add(InvoiceListView.newInstance());
    fragments.add(IssuedInvoiceFragment.newInstance());


    // The page count comes from fragments, so titles needs at least as many entries or titles.get
    // throws for a higher position.
    pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override
      public CharSequence getPageTitle(int position) {
        if (titles == null || titles.isEmpty()) {
          return null;
        }
        return titles.get(position);
      }
    };

    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
  }

  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, InvoiceManagerActivity.class);

    activity.startActivity(intent);
  }

  /**
   * Creates the dialog on first use and makes it ignore touches outside it. The message argument
   * is not shown, and any open dialog is dismissed before it is shown again.
   */
  @Override
  public void showLoadingDialog(String message) {
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog.create(this);
      loadingDialog.setCanceledOnTouchOutside(false);
    }
    dismissLoadingDialog();
    loadingDialog.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initViews looks up the tab and pager views.
    setContentView(R.layout.activity_invoice_manager);
    setupToolbar();
    initViews();
  }

}
