/*
 * Lays out RadioGroup children as a wrapping flow, left to right, with 10dp horizontal and
 * vertical gaps. Each child's bounds are computed in onMeasure and kept in childBounds, and
 * onLayout only applies them. Unlike FlowLayout, each row starts flush at x = 0.
 */
package com.lorvomex.buyer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.draroro.util.DensityUtils;

import java.util.Hashtable;

public class FlowRadioGroup extends RadioGroup {
    private class ChildBounds {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    int left;
    int top;
    int right;
    int bottom;

    /**
     * Rectangles per child, filled during measure and used by onLayout.
     */
    Hashtable<View, ChildBounds> childBounds = new Hashtable<View, ChildBounds>();

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left x of child j when it is the i-th item in its row. It sums the widths of the earlier
     * children in the row, each followed by a 10dp gap. Example with 10dp = 10px and widths 40 and
     * 70: measureLeft(2,2) = 40 + 10 + 70 + 10 = 130.
     */
    public int measureLeft(int i, int j) {
        if (i > 0) {
            return measureLeft(i - 1, j - 1)
                    + getChildAt(j - 1).getMeasuredWidth() + DensityUtils.dip2px(10.0F);
        } else {
            return 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            ChildBounds cb = childBounds.get(cView);
            if (cb != null) {
                // Applies the stored bounds; the l, t, r, b arguments are not used.
                cView.layout(cb.left, cb.top, cb.right, cb.bottom);
            } else {
                Log.i("MyLayout", "error");
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets RadioGroup measure the children so their measured sizes are available below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);

        left = 0;
        right = 0;
        top = 0;
        bottom = 0;

        int last = 0;
        int rowHeight = 0;
        int maxBottom = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            ChildBounds cb = new ChildBounds();

            View cView = getChildAt(i);
            left = measureLeft(i - last, i);
            right = left + cView.getMeasuredWidth();
            // Wraps when the child's right edge would pass the width and the row already holds a
            // child. The child becomes the row start at x 0, and top moves down by the previous
            // row's height plus 10dp.
            if (right > myWidth && i > last) {
                last = i;

                left = measureLeft(i - last, i);
                right = left + cView.getMeasuredWidth();

                top += rowHeight + DensityUtils.dip2px(10.0F);
                rowHeight = 0;
            }
            rowHeight = Math.max(rowHeight, cView.getMeasuredHeight());
            bottom = top + cView.getMeasuredHeight();
            maxBottom = Math.max(maxBottom, bottom);

            cb.left = left;
            cb.top = top;
            cb.right = right;
            cb.bottom = bottom;

            childBounds.put(cView, cb);
        }
        // Measured height is the lowest child bottom, and 0 for an empty group.
        setMeasuredDimension(myWidth, maxBottom);
    }

}
