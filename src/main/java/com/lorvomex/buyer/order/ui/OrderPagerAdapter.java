package com.lorvomex.buyer.order.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Supplies OrderContainerFragment's tab fragments to its ViewPager, one page per tab title.
 */
class OrderPagerAdapter extends FragmentPagerAdapter {

  final OrderContainerFragment container;
  public OrderPagerAdapter(OrderContainerFragment container, FragmentManager fm) {
    super(fm);
    this.container = container;
  }

  @Override
  public int getCount() {
    // The page count follows the tab titles, not the fragment list size.
    return container.tabIndicator.titles.length;
  }

  @Override
  public Fragment getItem(int position) {
    return container.fragments.get(position);
  }

}
