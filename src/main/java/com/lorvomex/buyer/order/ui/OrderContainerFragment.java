/*
 * Hosts a three-tab pager of order lists with a tab indicator. Tab titles and the fragment list
 * are built together in initViews, and OrderPagerAdapter reads both back through package fields.
 * The selected tab is tracked from page changes and re-applied whenever the fragment is shown
 * again.
 */
package com.lorvomex.buyer.order.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvomex.buyer.BaseFragment;
import com.lorvomex.buyer.R;
import com.draroro.lib.widget.indicator.TextTabPageIndicator;

import java.util.ArrayList;

/**
 * 订单(父Fragment)
 *
 */
public class OrderContainerFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

  private TextView titleView;
  TextTabPageIndicator tabIndicator;
  private ViewPager viewPager;
  ArrayList<OrderListFragment> fragments;
  private OrderPagerAdapter pagerAdapter;
  /**
   * Index of the page to show; kept across hide and show.
   */
  private int selectedTab = 0;

  @Override
  public void onToolbarRightClick() {

  }

  private void initViews(View view) {
    titleView = (TextView) view.findViewById(R.id.toolbarTitle);
    titleView.setText(getString(R.string.title_activity_order));
    tabIndicator = (TextTabPageIndicator) view.findViewById(R.id.tabPageIndicator);
    viewPager = (ViewPager) view.findViewById(R.id.viewpager);

    // These three titles decide the page count through OrderPagerAdapter, so they must stay
    // aligned with the fragments list below.
    tabIndicator.setTitles(new String[]{
        getResources().getString(R.string.order_ing),getResources().getString(R.string.order_successful),getResources().getString(R.string.order_failed)
    });

    tabIndicator.setOnPageChangeListener(this);

    // Order here must match the titles: index 0 is the first title, and so on.
    fragments = new ArrayList<>();
    fragments.add(ProcessingOrderFragment.newInstance());
    fragments.add(FinishedOrderListFragment.newInstance());
    fragments.add(FinishedOrderFragment.newInstance());

    // The adapter reads fragments and tabIndicator.titles, so both must be set before it is
    // attached.
    pagerAdapter = new OrderPagerAdapter(this, getChildFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    // A limit of 3 keeps every page's view alive, so no list loses its view or its event
    // subscription when the user swipes away.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setCurrentItem(selectedTab);
    tabIndicator.setViewPager(viewPager);
    tabIndicator.setDivideColor(getResources().getColor(R.color.baseRed));
  }

  /**
   * Only stores the index; it takes effect when the views are built or when the fragment is next
   * shown.
   */
  public void setSelectedTab(int selectedTab) {
    this.selectedTab = selectedTab;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_order_container, container, false);
    initViews(view);
    return view;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // viewPager is null until onCreateView has run, so a hide change before then is ignored.
    if (!hidden) {
      if (viewPager != null) {
        viewPager.setCurrentItem(selectedTab);
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Remembers the user's swipe so the same tab returns after the fragment is hidden and shown.
    selectedTab = position;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
