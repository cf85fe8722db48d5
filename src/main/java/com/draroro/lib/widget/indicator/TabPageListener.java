package com.draroro.lib.widget.indicator;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 *
 * 默认继承OnPageChangeListener
 */
public interface TabPageListener extends OnPageChangeListener {}
