/*
 * Adapts an ImageView for the Universal Image Loader so that a given ImageSize, when present,
 * replaces the view's own measured dimensions as the decode target. The loader reads getWidth and
 * getHeight to pick the bitmap size, so a fixed size lets an image load at a known resolution even
 * before the view is laid out.
 */
package com.draroro.lib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class SizedImageAware extends ImageViewAware{

    protected ImageSize size;

    public SizedImageAware(ImageView imageView, ImageSize imageSize) {
        super(imageView);

        size = imageSize;
    }

    @Override
    public int getWidth() {
        // With a null size this falls back to the view's measured width, and the class then
        // behaves like a plain ImageViewAware.
        if(size != null){
            return size.getWidth();
        }else{
            return super.getWidth();
        }
    }

    @Override
    public int getHeight() {
        if(size != null){
            return size.getHeight();
        }else{
            return super.getHeight();
        }
    }

    @Override
    public ViewScaleType getScaleType() {
        // viewRef holds the view weakly. If the view has been garbage-collected, the superclass's
        // default scale type is used instead.
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null) {
            return ViewScaleType.fromImageView(imageView);
        }else{
            return super.getScaleType();
        }
    }

    @Override
    public ImageView getWrappedView() {
        return super.getWrappedView();
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        ((ImageView) view).setImageDrawable(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        ((ImageView) view).setImageBitmap(bitmap);
    }
}
