/*
 * Keeps a list from growing taller than half the screen height, which every constructor computes
 * from the display metrics. The height measure spec is rewritten before the parent class measures,
 * so parents that impose no height limit also get the cap.
 */
package com.lorvomex.buyer.product.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.draroro.uirecyclerView.UIRecyclerView;
import com.draroro.util.DensityUtils;

public class UIMaxHeightRecyclerView extends UIRecyclerView {

    /**
     * Cap in pixels. The 270dp initializer is always replaced, because each of the three
     * constructors overwrites it with half the screen height.
     */
    private int maxHeight = DensityUtils.dip2px(270.0F);

    public UIMaxHeightRecyclerView(Context context) {
        super(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, a screen height of 1920 px gives 960. The int cast truncates an odd height,
        // so 1921 px also gives 960.
        maxHeight = (int) (displayMetrics.heightPixels * 0.5);
    }

    public UIMaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        maxHeight = (int) (displayMetrics.heightPixels * 0.5);
    }

    public UIMaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        maxHeight = (int) (displayMetrics.heightPixels * 0.5);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Cap the measured height at maxHeight, keeping the original mode unless it is UNSPECIFIED
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        // Under UNSPECIFIED the incoming size carries no limit, so measure AT_MOST maxHeight instead.
        if (mode == MeasureSpec.UNSPECIFIED) {
            mode = MeasureSpec.AT_MOST;
            size = maxHeight;
        }
        // With a cap of 960, an EXACTLY 1200 spec becomes EXACTLY 960, so even a fixed height is
        // clamped. An AT_MOST 500 spec stays AT_MOST 500.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), mode));
    }
}
