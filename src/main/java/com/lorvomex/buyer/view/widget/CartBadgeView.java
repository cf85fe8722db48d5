/*
 * Shows a cart count badge for one dealer and can animate a "1" bubble from a tapped view toward
 * it. The count changes through setNumber, either directly or from cart-change events on the
 * default RxBus. The subscription to those events starts in onAttachedToWindow and ends in
 * onDetachedFromWindow. Events only apply when their dealer id matches the one given to
 * setDearlerId. animateToBadge draws the bubble on a transparent overlay added to the hosting
 * Activity's decor view, so the context must be an Activity.
 */
package com.lorvomex.buyer.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.event.CartChangedEvent;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;

import rx.Subscription;

/**
 * 购物车徽标
 */
public class CartBadgeView extends FrameLayout {

    /**
     * Last count given to setNumber; zero means the count view is hidden.
     */
    private int number;

    /**
     * Count text from the inflated layout; it gets a red oval background in the constructor, and
     * setNumber resizes it.
     */
    private TextView numberView;

    /**
     * Set on every attach and unsubscribed on detach, so events stop reaching a badge that is off
     * screen.
     */
    private Subscription eventSubscription;

    /**
     * Overlay layer created by the latest animateToBadge call; it is removed from the window before
     * the next overlay is built.
     */
    private ViewGroup overlayContainer;

    /**
     * Dealer whose cart events this badge reacts to; stays 0 until setDearlerId is called.
     */
    private long dealerId;

    public CartBadgeView(Context context) {
        this(context, null);
    }

    public CartBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this FrameLayout, so numberView is found among this view's own
        // descendants.
        inflate(context, R.layout.layout_cart_badge, this);

        numberView = (TextView) findViewById(R.id.number);

        // 3dp base unit, giving a 9dp intrinsic oval; setNumber later sets the view's real layout
        // size.
        int circleSize = DensityUtils.dip2px(3.0F);

        ShapeDrawable circleShapeDrawable = new ShapeDrawable(new OvalShape());
        circleShapeDrawable.setIntrinsicHeight(3 * circleSize);
        circleShapeDrawable.setIntrinsicWidth(3 * circleSize);

        Paint paint = circleShapeDrawable.getPaint();
        paint.setColor(Color.RED);

        // View.setBackground exists only from API 16; older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            numberView.setBackground(circleShapeDrawable);
        } else {
            numberView.setBackgroundDrawable(circleShapeDrawable);
        }
        // Starts with the count hidden until a real value arrives.
        setNumber(0);
    }

    /**
     * Positions the child inside the overlay by turning its window coordinates into left and top
     * margins of LinearLayout params. The overlay is a LinearLayout, so those params type is
     * needed. Returns the same child.
     */
    private View placeAt(ViewGroup parent, View child, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        child.setLayoutParams(layoutParams);
        return child;
    }

    /**
     * Each event is handled by onCartChanged; the subscription is stored so detach can cancel it.
     */
    private void subscribeCartEvents() {
        eventSubscription = RxBus.getDefault().toObservable(CartChangedEvent.class)
                .subscribe(this::onCartChanged);
    }

    /**
     * Casts the context to Activity and adds a full-size transparent LinearLayout to the decor
     * view, so the bubble can move across the whole window above the content. The fixed id
     * Integer.MAX_VALUE is given to every overlay built this way.
     */
    private ViewGroup createOverlay() {
        View content = ((Activity)getContext()).getWindow().getDecorView();
        ViewGroup root = (ViewGroup) content;
        LinearLayout overlay = new LinearLayout(getContext());
        overlay.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        overlay.setId(Integer.MAX_VALUE);
        overlay.setBackgroundResource(android.R.color.transparent);
        root.addView(overlay);
        return overlay;
    }

    /**
     * Starts the bubble at v's window position and moves it by two translations run together in
     * one set. Example: v at (300, 900) and this badge at y 1700 gives offsetX = -300 + 40 = -260
     * and offsetY = 800. The bubble ends 40px from the window's left edge and level with the
     * badge's top.
     */
    public void animateToBadge(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);

        final TextView bubble = new TextView(getContext());
        bubble.setGravity(Gravity.CENTER);
        bubble.setText("1");
        bubble.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bubble.setBackgroundResource(R.drawable.ic_unread_message_count_bg);

        // Clears the previous bubble, if any, so repeated taps never leave old bubbles showing.
        if (null != overlayContainer) {
            overlayContainer.removeAllViews();
            if (overlayContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlayContainer.getParent()).removeView(overlayContainer);
            }
        }
        overlayContainer = null;
        overlayContainer = createOverlay();
        overlayContainer.addView(bubble);

        View animatedView = placeAt(overlayContainer, bubble, location);

        int[] end = new int[2];
        getLocationInWindow(end);

        // The horizontal target depends only on the source x and a fixed 40px, not on the badge's
        // own x.
        int offsetX = 0 - location[0] + 40;
        int offsetY = end[1] - location[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, offsetX,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, offsetY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // Passing false lets each translation keep its own interpolator. The linear X movement
        // combined with the accelerating Y movement makes the bubble fall along a curve. The 400
        // ms duration set on the set applies to both translations.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimationY);
        animationSet.addAnimation(translateAnimationX);
        animationSet.setDuration(400);
        animatedView.startAnimation(animationSet);
        // The bubble is shown when the animation starts and set to GONE at the end. Because the
        // set does not fill after, the view would otherwise jump back to its start position.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bubble.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bubble.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Ignores events for other dealers. A null event.number is shown as 0, which hides the count.
     */
    void onCartChanged(CartChangedEvent event) {
        if (event.dealerId == dealerId) {
            if (null != event.number) {
                setNumber(event.number);
            } else {
                setNumber(0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new subscription is made on each attach.
        subscribeCartEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null until the first attach, so the check avoids a NullPointerException if the view is
        // detached before it was ever attached.
        if (null != eventSubscription) {
            eventSubscription.unsubscribe();
        }
    }

    public void setDearlerId(long dealerId) {
        this.dealerId = dealerId;
    }

    /**
     * Hides the count at 0. Any other value is shown in a circle whose size fits the number of
     * digits. Values up to 99 get 18dp, 100 to 999 get 24dp, and above 999 get 30dp. For example,
     * 150 gets 24dp. The cast requires numberView's parent to use FrameLayout.LayoutParams.
     */
    public void setNumber(int number) {
        this.number = number;
        if (0 == number) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(String.valueOf(number));
            int circleSize = DensityUtils.dip2px(18.0F);
            if (number > 999) {
                circleSize = DensityUtils.dip2px(30.0F);
            } else if (number > 99) {
                circleSize = DensityUtils.dip2px(24.0F);
            }
            FrameLayout.LayoutParams layoutParams = (LayoutParams) numberView.getLayoutParams();
            layoutParams.width = circleSize;
            layoutParams.height = circleSize;
            numberView.setLayoutParams(layoutParams);
        }
    }

}
