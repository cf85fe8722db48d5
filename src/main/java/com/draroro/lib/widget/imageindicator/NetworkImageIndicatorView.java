package com.draroro.lib.widget.imageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 加载网络图片的图片浏览控件
 */
public class NetworkImageIndicatorView extends ImageIndicatorView {

    public NetworkImageIndicatorView(Context context) {
        super(context);
    }

    public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one page per url, in list order; each image is loaded through the shared ImageLoader,
     * which the app initialises. Call show afterwards.
     */
    public void setupLayoutByImageUrl(List<String> urlList) {
        for (String url : urlList) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addViewItem(imageView);
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
