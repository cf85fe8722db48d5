/*
 * Extends UIRecyclerView's animated scroll with a delayed toolbar reveal. After calling the base
 * animation, a scroll whose target is position 0 posts a task that sets the toolbar visible. The
 * task runs duration + 10 ms later, just after the animation ends.
 */
package com.lorvomex.buyer.view.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.draroro.uirecyclerView.UIRecyclerView;

/**
 * 滚动动画结束后重新显示 toolbar，配合{@link #setToolbar}使用
 */
public class UIMainRecyclerView extends UIRecyclerView {

    /**
     * View to reveal; while null, scrolls to the top do nothing extra.
     */
    View toolbar;

    public UIMainRecyclerView(Context context) {
        super(context);
    }

    public UIMainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIMainRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void animateScroll(int duration, Interpolator interpolator, int offset, int position) {
        super.animateScroll(duration, interpolator, offset, position);
        if(position == 0 && toolbar != null){
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // with one, normally the UI thread. Example: duration 300 shows the toolbar after 310
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }, duration + 10);
        }
    }

    public void setToolbar(View toolbar){
        this.toolbar = toolbar;
    }
}
