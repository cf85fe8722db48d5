package com.draroro.lib.widget.imageindicator;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draroro.lib.DrawableIds;
import com.draroro.lib.LayoutIds;
import com.draroro.lib.ViewIds;
import com.draroro.lib.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带指示点、自动轮播的图片浏览控件
 */
public class ImageIndicatorView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Time between two automatic page turns, in milliseconds.
     */
    private static final long PLAY_INTERVAL = 3000;
    private static final int MSG_PLAY = 0;
    private final ViewPager viewPager;
    /**
     * Holds one dot per page; the dot of the current page uses image_indicator_focus.
     */
    private final LinearLayout indicateLayout;
    /**
     * Shared with the adapter by reference, so pages are added here before show.
     */
    private final List<View> viewList = new ArrayList<View>();
    /**
     * Null until set; PageClickListener then ignores clicks.
     */
    OnItemClickListener onItemClickListener;
    private final Handler handler = new WeakHandler(this);
    private int currentIndex = 0;

    public ImageIndicatorView(Context context) {
        this(context, null);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.layout_image_indicator, this, true);
        viewPager = (ViewPager) findViewById(ViewIds.view_pager);
        indicateLayout = (LinearLayout) findViewById(ViewIds.indicater_layout);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Adds one page; a click on it reports its index to onItemClickListener.
     */
    protected void addViewItem(View view) {
        view.setOnClickListener(new PageClickListener(this, viewList.size()));
        viewList.add(view);
    }

    /**
     * Shows the added pages from the first one, with one dot each, and starts turning them
     * automatically when there is more than one.
     */
    public void show() {
        indicateLayout.removeAllViews();
        int margin = DeviceUtil.dp2px(3);
        for (int index = 0; index < viewList.size(); index++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicateLayout.addView(new ImageView(getContext()), params);
        }
        currentIndex = 0;
        viewPager.setAdapter(new ImagePagerAdapter(this, viewList));
        refreshIndicator();

        handler.removeMessages(MSG_PLAY);
        if (viewList.size() > 1) {
            handler.sendEmptyMessageDelayed(MSG_PLAY, PLAY_INTERVAL);
        }
    }

    /**
     * 更新指示点
     */
    private void refreshIndicator() {
        for (int index = 0; index < indicateLayout.getChildCount(); index++) {
            ImageView dot = (ImageView) indicateLayout.getChildAt(index);
            dot.setImageResource(index == currentIndex ? DrawableIds.image_indicator_focus : DrawableIds.image_indicator);
        }
    }

    /**
     * Turns to the next page, from the last back to the first, and schedules the next turn.
     */
    void onHandlerMessage() {
        viewPager.setCurrentItem((currentIndex + 1) % viewList.size(), true);
        handler.sendEmptyMessageDelayed(MSG_PLAY, PLAY_INTERVAL);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        refreshIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Stops the automatic play once the view leaves the window, e.g. when its activity is
     * destroyed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(MSG_PLAY);
    }
}
