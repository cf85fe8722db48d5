/*
 * A count picker built from an inflated layout whose children are a reduce view, an increase view
 * and a number view. The count and listener fields are package-visible, so the reduce and increase
 * click listeners change the count directly and then call setNumber to update the label and the
 * reduce button. setNumber and the enable setters need onFinishInflate to have run first.
 */
package com.lorvomex.buyer.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.R;

/**
 * 商品购买数量选择View
 */
public class ProductNumPicker extends LinearLayout {
    Context context;
    /**
     * Starts at 1, and setNumber keeps reduce enabled while the count is above zero.
     */
    int number = 1;
    NumberChangeListener changeListener;

    private ImageView reduceButton;
    private ImageView increaseButton;
    private TextView numberText;

    public int getNumber() {
        return number;
    }

    public ProductNumPicker(Context context) {
        super(context);
        this.context = context;
    }

    public ProductNumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        reduceButton = (ImageView) findViewById(R.id.reduce);
        increaseButton = (ImageView) findViewById(R.id.increase);
        numberText = (TextView) findViewById(R.id.num);
        numberText.setText(String.valueOf(number));

        // Disabled here even though the count is 1; the first setNumber call with a positive count
        // enables it again.
        reduceButton.setEnabled(false);
        reduceButton.setOnClickListener(new ReduceClickListener(this));
        increaseButton.setOnClickListener(new IncreaseClickListener(this));
    }

    public void setIncreaseEnable(boolean enable) {
        increaseButton.setEnabled(enable);
    }

    public void setNumber(int number) {
        this.number = number;
        if (number > 0) {
            reduceButton.setEnabled(true);
        } else {
            reduceButton.setEnabled(false);
        }
        numberText.setText(String.valueOf(number));
    }

    public void setOnNumberChangeListener(NumberChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setReduceEnable(boolean enable) {
        reduceButton.setEnabled(enable);
    }
}
