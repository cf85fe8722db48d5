/*
 * Turns touches on the crop image into pan and pinch-zoom of the activity's imageMatrix. A gesture
 * records a baseline matrix when the first or second finger goes down. Each move rebuilds
 * imageMatrix from that baseline plus the total drag offset or spacing ratio, so changes do not
 * compound between events. The matrix is pushed to cropImageView after every event, and lifting a
 * second finger stores its scale entry in the activity.
 */
package com.lorvomex.buyer.user.ui;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class CropTouchListener implements View.OnTouchListener {

    final UserIconCropPicActivity activity;

    /**
     * 0 is idle, 1 a single-finger drag, 2 a two-finger zoom.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint;
    private Matrix savedMatrix = new Matrix();
    private float startDistance = 0f;

    CropTouchListener(UserIconCropPicActivity obj) {
        this.activity = obj;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.touchMode = 1;
                savedMatrix.set(this.activity.cropImageView.getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // 单手移动
                if (this.touchMode == 1) {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    float distanceX = currentX - startPoint.x;
                    float distanceY = currentY - startPoint.y;

                    int location[] = new int[2];
                    this.activity.cropImageView.getLocationInWindow(location);
                    // Resetting to savedMatrix first makes the translation absolute from the down
                    // point. For example, a move from (100, 200) to (130, 180) shifts the image by
                    // (30, -20) from where it started.
                    this.activity.imageMatrix.set(savedMatrix);
                    this.activity.imageMatrix.postTranslate(distanceX, distanceY);

                } else if (this.touchMode == 2) { // 双手缩放
                    float movedDistance = this.activity.spacing(event);
                    // A spacing of 10 or less is skipped. Otherwise, for example, a start spacing
                    // of 200 and a current one of 300 scale by 1.5 about the midpoint fixed at the
                    // second finger's down.
                    if (movedDistance > 10f) {
                        float scale = movedDistance / startDistance; // 缩放比例
                        this.activity.imageMatrix.set(savedMatrix);
                        this.activity.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);// /缩放图片
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = this.activity.spacing(event);
                if (this.startDistance > 10f) { // 如果连续两点距离大于10，则判定为多点模式
                    this.touchMode = 2;
                    this.midPoint = this.activity.midPoint(event);
                    this.savedMatrix.set(this.activity.cropImageView.getImageMatrix());
                }
                break;
            case MotionEvent.ACTION_UP:
                this.touchMode = 0;
                break;
            // 副点抬起
            case MotionEvent.ACTION_POINTER_UP:
                float[] values = new float[9];
                this.activity.imageMatrix.getValues(values);
                // values[0] is the matrix's MSCALE_X entry, its horizontal scale here since only
                // translation and uniform scaling are applied.
                this.activity.scale = values[0];
                this.touchMode = 0;
                break;
        }
        this.activity.cropImageView.setImageMatrix(this.activity.imageMatrix);
        return true;
    }

}
