/*
 * Draws the crop frame over the avatar image and publishes its geometry to
 * UserIconCropPicActivity. Each onDraw copies the view's size into the activity and sets the
 * shared static cropSize to two thirds of the width. It then centres a square of that size and
 * stores its top-left corner in cropX and cropY. A red outline marks the square, and four
 * translucent black bands shade the rest.
 */
package com.lorvomex.buyer.user.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class CropOverlayView extends View {

    final UserIconCropPicActivity activity;

    public CropOverlayView(UserIconCropPicActivity obj, Context context) {
        super(context);
        this.activity = obj;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 把屏幕宽高付给图片
        this.activity.imageHeight = this.getHeight();
        this.activity.imageWidth = this.getWidth();
        // 定下正方形的宽
        UserIconCropPicActivity.cropSize = (this.activity.imageWidth * 2) / 3;
        // Example: a 1080 x 1920 view gives cropSize 720, cropX 540 - 360 = 180 and cropY 960 -
        // 360 = 600. The values are recomputed on every draw, so they follow size changes.
        this.activity.cropX = this.activity.imageWidth / 2 - UserIconCropPicActivity.cropSize / 2;
        this.activity.cropY = this.activity.imageHeight / 2 - UserIconCropPicActivity.cropSize / 2;

        Paint cropViewPaint = new Paint();
        cropViewPaint.setColor(Color.RED);
        cropViewPaint.setStyle(Paint.Style.STROKE);
        cropViewPaint.setStrokeWidth(2);
        canvas.drawRect(this.activity.imageWidth / 2 - UserIconCropPicActivity.cropSize / 2,
                this.activity.imageHeight / 2 - UserIconCropPicActivity.cropSize / 2,
                this.activity.imageWidth / 2 + UserIconCropPicActivity.cropSize / 2,
                this.activity.imageHeight / 2 + UserIconCropPicActivity.cropSize / 2, cropViewPaint);

        Paint grayPaint = new Paint();
        grayPaint.setColor(Color.BLACK);
        grayPaint.setAlpha(100);
        // The shading is split into left and right full-height bands plus bottom and top pieces
        // only as wide as the square. This way no area is darkened twice and the square itself
        // stays clear.
        canvas.drawRect(0, 0, this.activity.imageWidth / 2 - UserIconCropPicActivity.cropSize / 2, this.activity.imageHeight, grayPaint);
        canvas.drawRect(this.activity.imageWidth / 2 + UserIconCropPicActivity.cropSize / 2, 0, this.activity.imageWidth, this.activity.imageHeight, grayPaint);
        canvas.drawRect(this.activity.imageWidth / 2 - UserIconCropPicActivity.cropSize / 2, this.activity.imageHeight / 2 + UserIconCropPicActivity.cropSize / 2, this.activity.imageWidth / 2 + UserIconCropPicActivity.cropSize / 2, this.activity.imageHeight, grayPaint);
        canvas.drawRect(this.activity.imageWidth / 2 - UserIconCropPicActivity.cropSize / 2, 0, this.activity.imageWidth / 2 + UserIconCropPicActivity.cropSize / 2, this.activity.imageHeight / 2 - UserIconCropPicActivity.cropSize / 2, grayPaint);
    }

}
