/*
 * Lays out radio buttons in wrapping rows, left to right, with 10dp gaps between buttons and
 * between rows. onMeasure computes each child's rectangle from the sizes that super.onMeasure has
 * just measured and stores it in childBounds, keyed by view. onLayout then places each child from
 * that table, so layout depends on a prior measure pass.
 */
package com.lorvomex.buyer.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.draroro.lib.util.DeviceUtil;

import java.util.Hashtable;

public class FlowRadioGroup extends RadioGroup {
	int left, right, bottom;
	int rowTop = 0;
	
	/**
	 * Entries are overwritten on each measure pass, keyed by the child view.
	 */
	Hashtable<View, ChildBounds> childBounds = new Hashtable<View, ChildBounds>();

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    // Left offset of a child: widths of the preceding children in its row plus 10dp spacing each
    public int computeLeft(int start, int end) {
        if (start > 0) {
            // This sums the widths of the start children just before end, each followed by 10dp.
            // For example, start 2 and end 3 give width(child 1) + 10dp + width(child 2) + 10dp.
            return computeLeft(start - 1, end - 1) + getChildAt(end - 1).getMeasuredWidth() + DeviceUtil.dp2px(10.0F);
        } else {
            return 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            ChildBounds bounds = childBounds.get(childAt);
            if (bounds != null){
                // The coordinates are relative to this group, so the l, t, r and b passed in are
                // not needed.
                childAt.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            } else {
                Log.i("MyLayout", "error");
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This measures the children first, because computeLeft and the loop below read their
        // measured widths and heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        left = 0;
        right = 0;
        rowTop = 0;
        bottom = 0;

        int lastFirstRowStart = 0;
        int rowBottom = 0;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            ChildBounds bounds = new ChildBounds(this);
            View child = getChildAt(i);

            left = computeLeft(i - lastFirstRowStart, i);
            right = left + child.getMeasuredWidth();

            // A child that overflows the width moves to a new row at left 0, unless it already
            // starts its row; a single over-wide child therefore stays on its own row and is not
            // wrapped again.
            if (right > width && i > lastFirstRowStart) {
                lastFirstRowStart = i;

                left = computeLeft(i - lastFirstRowStart, i);
                right = left + child.getMeasuredWidth();

                // The new row starts below the tallest child of the previous row.
                rowTop = rowBottom + DeviceUtil.dp2px(10.0F);
            }

            bottom = rowTop + child.getMeasuredHeight();
            rowBottom = Math.max(rowBottom, bottom);

            bounds.left = left;
            bounds.top = rowTop;
            bounds.right = right;
            bounds.bottom = bottom;

            childBounds.put(child, bounds);
        }
        // Height is the lowest bottom of any child, or 0 when there are no children.
        setMeasuredDimension(width, rowBottom);
    }
}
