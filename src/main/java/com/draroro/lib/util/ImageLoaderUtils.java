/*
 * Shows an image from a web address or a local path in an ImageView through the Universal Image
 * Loader, and falls back to a resource image when the path is blank. Both loaders build the same
 * options: memory and disk caching, exact scaling, RGB_565 bitmaps, EXIF orientation, and the
 * fallback resource while loading or on failure. The sized variant wraps the view in
 * SizedImageAware, so the image is decoded for a fixed square size instead of the view's measured
 * size.
 */
package com.draroro.lib.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageLoaderUtils {
    public static void displayImage(ImageView imageView, String uri, int resId) {
        if(StringUtil.isEmpty(uri)){
            imageView.setImageResource(resId);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnLoading(resId)
            .showImageOnFail(resId)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .build();
            if(!uri.startsWith("http")){
                uri = "file://" + uri;
            }
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        }
    }

    public static void displayImageSized(ImageView imageView, String uri, int dp, int resId) {
        if(StringUtil.isEmpty(uri)){
            imageView.setImageResource(resId);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnLoading(resId)
            .showImageOnFail(resId)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .build();
            // Converts the same dp value to pixels for both sides, giving a square decode target.
            ImageSize targetSize = new ImageSize(DeviceUtil.dp2px(dp), DeviceUtil.dp2px(dp));
            SizedImageAware imageViewAware = new SizedImageAware(imageView, targetSize);
            if(!uri.startsWith("http")){
                uri = "file://" + uri;
            }
            ImageLoader.getInstance().displayImage(uri, imageViewAware, options);
        }
    }

    /**
     * Uses a 150 dp square as the decode target.
     */
    public static void displayImageDefault(ImageView imageView, String uri, int resId) {
        displayImageSized(imageView, uri, 150, resId);
    }
}
