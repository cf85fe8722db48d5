/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, isViewFromObject matches by
 * identity, and destroyItem removes the view again. No state is saved or restored.
 */
package com.draroro.lib.widget.imageindicator;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter
 */
class ImagePagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<View>();
    final ImageIndicatorView owner;

    /**
     * The list passed in replaces the default empty list and is used as given, so getCount follows
     * its size and positions index straight into it.
     */
    public ImagePagerAdapter(ImageIndicatorView indicator, List<View> views) {
        owner = indicator;
        this.views = views;
    }

    /**
     * Looks the view up by position instead of using the object argument; both are the same view
     * because instantiateItem returns it.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));

        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
