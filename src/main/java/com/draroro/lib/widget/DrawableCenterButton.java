/*
 * Button whose left icon and text are centred together: DrawableCenterTextView shifts both in
 * onDraw, and the platform button style supplies the look.
 */
package com.draroro.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 左侧图标和文字一起居中的Button
 */
public class DrawableCenterButton extends DrawableCenterTextView {

    public DrawableCenterButton(Context context) {
        this(context, null);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyle);
    }
}
