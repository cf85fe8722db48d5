/*
 * A Cordova web view that carries its own progress bar as a child view. Every constructor inflates
 * the bar, hidden and pinned at the top-left of the content. ProgressChormeClient shows, fills and
 * hides it, and the scroll override keeps it at the top edge of the visible area.
 */
package com.lorvomex.buyer.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lorvomex.buyer.R;

import org.apache.cordova.CordovaWebView;

public class ProgressWebView extends CordovaWebView {

    /**
     * Read and updated directly by ProgressChormeClient in the same package.
     */
    protected ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        addProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        addProgressBar(context);
    }

    /**
     * 添加进度条
     *
     * @param context
     */
    private void addProgressBar(Context context) {
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.webview_progressbar, null);
        // Absolute layout params are used because the web view places its children by x/y
        // position; the bar spans the full width at (0, 0).
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
    }

    /**
     * 滚动时同时更新进度条的位置
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Children of a web view scroll with the content, so the bar is moved to the new scroll
        // offset. For example, after scrolling to t = 500 it is placed at y = 500, the top of what
        // is on screen.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
