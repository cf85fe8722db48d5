/*
 * Arranges children left to right and wraps them into rows, with 10dp gaps. onMeasure works out
 * every child's rectangle and stores it in childBounds, and onLayout only applies those stored
 * rectangles, so a measure pass must come before layout.
 */
package com.lorvomex.buyer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.draroro.lib.util.DeviceUtil;

import java.util.Hashtable;

public class FlowLayout extends RelativeLayout {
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
     * Rectangle for each child, computed in onMeasure and read in onLayout.
     */
    Hashtable<View, ChildBounds> childBounds = new Hashtable<View, ChildBounds>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the left x of child j when it is the i-th item in its row. The result is a 10dp
     * leading gap plus, for each earlier child in the row, its width and a 10dp gap. Example with
     * 10dp = 10px and row widths 50 and 60: measureLeft(2,2) = (10 + 50 + 10) + 60 + 10 = 140.
     */
    public int measureLeft(int i, int j) {
        if (i > 0) {
            return measureLeft(i - 1, j - 1)
                    + getChildAt(j - 1).getMeasuredWidth() + DeviceUtil.dp2px(10.0F);
        } else {
            return DeviceUtil.dp2px(10.0F);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            ChildBounds cb = childBounds.get(cView);
            if (cb != null) {
                // Uses the rectangle stored during the last measure and ignores the l, t, r, b
                // arguments.
                cView.layout(cb.left, cb.top, cb.right, cb.bottom);
            } else {
                Log.i("MyLayout", "error");
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout's measure pass gives each child a measured width and height, which the
        // flow math below relies on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);

        left = 0;
        right = 0;
        top = 0;
        bottom = 0;

        int last = 0;
        int maxBottom = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            ChildBounds cb = new ChildBounds();

            View cView = getChildAt(i);
            left = measureLeft(i - last, i);
            right = left + cView.getMeasuredWidth();
            // If the child would pass the available width after another child in its row, it starts
            // a new row. Its index becomes
            // the row start, so measureLeft(0, i) returns the leading gap. The row top moves to
            // 10dp below the lowest child placed so far.
            if (right > myWidth && i > last) {
                last = i;

                left = measureLeft(i - last, i);
                right = left + cView.getMeasuredWidth();

                top = maxBottom + DeviceUtil.dp2px(10.0F);
            }
            bottom = top + cView.getMeasuredHeight();
            maxBottom = Math.max(maxBottom, bottom);

            cb.left = left;
            cb.top = top;
            cb.right = right;
            cb.bottom = bottom;

            childBounds.put(cView, cb);
        }
        // Height is the lowest bottom of any child placed, or 0 when there are no children.
        setMeasuredDimension(myWidth, maxBottom);
    }

}
