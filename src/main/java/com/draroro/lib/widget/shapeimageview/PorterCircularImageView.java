package com.draroro.lib.widget.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的ImageView，用于头像
 */
public class PorterCircularImageView extends ImageView {
    /**
     * Rebuilt on every draw, so the circle follows size changes.
     */
    private final Path clipPath = new Path();

    public PorterCircularImageView(Context context) {
        this(context, null);
    }

    public PorterCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clips the image to the largest circle centred in the view, e.g. radius 50 px in a 100 x 120
     * px view. The background is drawn before onDraw and is not clipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
