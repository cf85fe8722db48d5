package com.draroro.lib.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文本标题的Indicator
 */
public class TextTabPageIndicator extends ScrollTabIndicator {
    int divideColor;

    /**
     * 选中的文本颜色
     */
    int selectedTextColor;

    int textSize;
    /**
     * Indexed by tab position when binding, so it needs at least as many entries as adapter pages.
     */
    public String[] titles;

    /**
     * 未选中的字体颜色
     */
    int unselectedTextColor;

    public TextTabPageIndicator(Context context) {
        super(context);
    }

    public TextTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置选中Indicator bottom divide line color
     *
     * @param divideColor divide color
     */
    public void setDivideColor(int divideColor) {
        this.divideColor = divideColor;
    }

    /**
     * 设置字体大小
     *
     * @param size 字体大小
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    /**
     * 设置Titles
     * 需要在{@link #setViewPager(android.support.v4.view.ViewPager)} 之前调用
     *
     * @param titles 标题Titles字符串数组
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        // Installing the text factory here is why titles must be set before setViewPager, which
        // creates the tabs.
        setViewHolderCreator(new TextTabViewHolderFactory(this));
    }
}
