/*
 * Horizontal scrolling tab strip kept in step with a ViewPager. setViewPager registers the strip
 * as the pager's page change listener and builds one tab per adapter page through the view holder
 * factory. Each tab view carries its holder as tag and shares one click listener. A selection,
 * whether from the pager or from setCurrentTab, rebinds every holder with its selected flag and
 * posts a runnable that scrolls the selected tab toward the center. Scroll events and selections
 * are passed on to an optional outside page change listener.
 */
package com.draroro.lib.widget.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 滚动的Indicator
 */
public class ScrollTabIndicator extends HorizontalScrollView implements TabPageListener {
    /**
     * Must be set before populateTabs runs, since each tab's holder comes from it.
     */
    private TabViewHolderFactory viewHolderFactory;
    private OnPageChangeListener pageChangeListener;
    /**
     * Stays -1 until populateTabs copies the pager's current item; setCurrentTab compares against
     * it to skip repeat selections.
     */
    private int selectedIndex = -1;
    /**
     * The pending scroll, kept so it can be cancelled when replaced or on detach and reposted on
     * attach; the runnable clears it once it has run.
     */
    Runnable scrollRunnable;
    private int tabWidth;
    private final LinearLayout tabContainer;
    OnTabReselectedListener tabReselectedListener;
    ViewPager viewPager;
    /**
     * One listener shared by all tabs; it finds the clicked tab's position from the holder stored
     * in the view tag.
     */
    private final OnClickListener tabClickListener = new TabClickListener(this);

    public ScrollTabIndicator(Context context) {
        this(context, null);
    }

    public ScrollTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The scroll view's single child is a horizontal row of tabs that wraps its width, so the
        // row can grow wider than the strip and scroll.
        tabContainer = new LinearLayout(context);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Cancels any scroll still pending before posting a new one, so only the latest selection gets
     * scrolled to.
     */
    private void scrollToTab(int index) {
        View tabView = tabContainer.getChildAt(index);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new ScrollToTabRunnable(this, tabView);
        post(scrollRunnable);
    }

    /**
     * 更新Tab状态
     * @param selectedIndex 选中项
     */
    private void updateTabStates(int selectedIndex) {
        int tabCount = tabContainer.getChildCount();
        for (int index = 0; index < tabCount; index++) {
            // Relies on populateTabs having stored each holder as its view's tag.
            final TabViewHolder holder = (TabViewHolder) tabContainer.getChildAt(index).getTag();
            boolean isSelected = (index == selectedIndex);
            // Every tab is rebound on each change, not only the old and new selections.
            holder.bindView(index, isSelected);
            if (isSelected) {
                scrollToTab(selectedIndex);
            }
        }
    }

    public void populateTabs() {
        // Rebuilds from scratch, dropping the old tabs; the pager must already be bound and the
        // view holder factory set before this runs.
        tabContainer.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final int tabCount = adapter.getCount();
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int index = 0; index < tabCount; index++) {
            final TabViewHolder viewHolder = viewHolderFactory.createViewHolder();
            // Stored in the holder so TabClickListener can read the position back from the tag.
            viewHolder.setPosition(index);
            final View view = viewHolder.createView(inflater, index);
            view.setFocusable(true);
            view.setOnClickListener(tabClickListener);
            view.setTag(viewHolder);
            // Tabs without their own layout params get weight 1, so they share any extra width
            // equally when the row is stretched; a holder that sets params keeps them.
            if (view.getLayoutParams() == null) {
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f);
                tabContainer.addView(view, lp);
            } else {
                tabContainer.addView(view);
            }
        }
        // Taken from the pager rather than from the old value, so a rebuild shows the pager's
        // current page.
        selectedIndex = viewPager.getCurrentItem();
        updateTabStates(selectedIndex);
        requestLayout();
    }

    /**
     * Throws if no pager is bound and does nothing for an index equal to the current selection.
     * Otherwise it moves the pager, then tells the outside listener, then rebinds the tabs.
     */
    public void setCurrentTab(int index) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        if (selectedIndex == index) {
            return;
        }

        // Set before moving the pager: the pager's own onPageSelected re-enters this method and
        // stops at the equality check instead of repeating the work.
        selectedIndex = index;
        viewPager.setCurrentItem(index);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(index);
        }
        updateTabStates(index);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a scroll that was cancelled on detach before it could run.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // Only an exact width lets the tab row stretch to fill the strip; in other modes the row
        // keeps its wrapped width.
        final boolean fillWidth = modeWidth == MeasureSpec.EXACTLY;

        setFillViewport(fillWidth);
        final int childCount = tabContainer.getChildCount();

        // Example: with a width of 1000 px, five tabs give 400 and two tabs give 500; one tab or
        // an unspecified width gives -1.
        if (childCount > 1 && (modeWidth == MeasureSpec.EXACTLY || modeWidth == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
        } else
            tabWidth = -1;

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When the stretched width changes, the tabs are rebound, which also scrolls the selected
        // tab to its new centered position.
        if (fillWidth && oldWidth != newWidth) {
            updateTabStates(selectedIndex);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null)
            pageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Routes pager selections through setCurrentTab, whose repeat check stops the callback
        // from looping.
        setCurrentTab(position);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.tabReselectedListener = listener;
    }

    public void setViewHolderCreator(TabViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public void setViewPager(ViewPager pager) {
        // Binding the same pager again is ignored; a different pager replaces the old one, which
        // stops notifying this strip.
        if (viewPager == pager) {
            return;
        }

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }

        PagerAdapter adapter = pager.getAdapter();
        // Throws before the new pager is stored or listened to.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = pager;
        pager.addOnPageChangeListener(this);
        populateTabs();
    }
}
