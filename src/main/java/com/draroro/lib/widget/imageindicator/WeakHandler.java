/*
 * Handler that holds its ImageIndicatorView only through a weak reference, so queued messages do
 * not keep the view alive. Each message calls the view's onHandlerMessage while the view still
 * exists.
 */
package com.draroro.lib.widget.imageindicator;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 *
 * 使用WeakReference持有目标的Handler
 */
class WeakHandler extends Handler {
    private final WeakReference<ImageIndicatorView> target;

    public WeakHandler(ImageIndicatorView indicator) {
        target = new WeakReference<ImageIndicatorView>(indicator);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ImageIndicatorView indicator = target.get();
        if (indicator != null) {
            indicator.onHandlerMessage();
        }
    }
}
