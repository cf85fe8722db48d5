/*
 * Quantity stepper with minus and plus buttons and a count that opens an edit dialog when tapped.
 * Increases and typed values are checked through OnNumberChangeListener.canSetNumber. A refused
 * value keeps the old count and shows a stock-shortage toast. Decreases only notify
 * onNumberDecreased and are always applied. At 0 the minus button and the count are hidden, so
 * only plus stays visible.
 */
package com.lorvomex.buyer.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.util.ToastUtils;
import com.draroro.util.DensityUtils;

public class ProductNumPicker extends LinearLayout {

    /**
     * Current quantity; every change goes through setNumber so the button and count views stay in
     * step with it.
     */
    private int number;

    private ImageView increaseButton;

    private ImageView reduceButton;

    private TextView numberView;

    /**
     * Optional; when null, every proposed number is accepted without a check.
     */
    private OnNumberChangeListener numberChangeListener;

    public ProductNumPicker(Context context) {
        this(context, null);
    }

    public ProductNumPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductNumPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        number = 0;

        inflate(context, R.layout.layout_product_num_picker, this);

        reduceButton = (ImageView) findViewById(R.id.reduce);
        increaseButton = (ImageView) findViewById(R.id.increase);
        numberView = (TextView) findViewById(R.id.num);
        numberView.setText(String.valueOf(number));

        reduceButton.setEnabled(false);

        reduceButton.setOnClickListener(this::onReduceClick);
        // Uses the constructor's context for the toast shown when an increase is refused.
        increaseButton.setOnClickListener(view -> onIncreaseClick(context, view));
        numberView.setOnClickListener(this::onNumberClick);

        // Hides the minus button and count, since the picker starts at zero.
        setNumber(0);
    }

    /**
     * Builds and shows a dialog with a numeric field pre-filled with the current count, and
     * returns the builder after show has already run. On confirm, text that is empty, non-numeric
     * or too large for an int makes Integer.valueOf throw. The exception is caught and value stays
     * 0. For example, confirming a blank field proposes 0, which hides the count if it is
     * accepted.
     */
    public AlertDialog.Builder showEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("修改购买数量");
        RelativeLayout layout = new RelativeLayout(getContext());
        int padding = DensityUtils.dip2px(16.0F);
        layout.setPadding(padding, padding, padding, padding);
        final EditText editText = new EditText(getContext());
        editText.setSingleLine();
        DensityUtils.setText(editText, String.valueOf(number));
        // TYPE_CLASS_NUMBER without the signed flag limits the keyboard to digits, so typed values
        // are never negative.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        builder.setView(layout);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                int value = 0;
                try{
                    String text = editText.getText().toString().trim();
                    value = Integer.valueOf(TextUtils.isEmpty(text) ? "" : text);
                }catch(Exception e){}

                if (null != numberChangeListener) {
                    if (numberChangeListener.canSetNumber(value)) {
                        setNumber(value);
                    } else {
                        // Re-applies the unchanged field value so the views show the old count
                        // again.
                        setNumber(number);
                        ToastUtils.show(getContext(), "库存不足");
                    }
                } else {
                    setNumber(value);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
        return builder;
    }

    /**
     * The local number shadows the field and holds the proposed value. For example, a field value
     * of 3 proposes 4, which is applied only if the listener allows it.
     */
    void onIncreaseClick(Context context, View view) {
        int number = this.number + 1;

        if (null != numberChangeListener) {
            if (numberChangeListener.canSetNumber(number)) {
                setNumber(number);
            } else {
                setNumber(this.number);
                ToastUtils.show(context, "库存不足");
            }
        } else {
            setNumber(number);
        }

    }

    void onNumberClick(View view) {
        showEditDialog();
    }

    /**
     * The listener's return value is ignored, so the decrease always happens. The minus button is
     * hidden at 0, so a click normally comes at 1 or above.
     */
    void onReduceClick(View view) {
        int number = this.number - 1;

        if (null != numberChangeListener) {
            numberChangeListener.onNumberDecreased(number);
        }
        setNumber(number);
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables all three controls together. Enabling at 0 leaves the minus button
        // hidden, because setNumber controls its visibility.
        super.setEnabled(enabled);

        setIncreaseEnable(enabled);
        setReduceEnable(enabled);
        numberView.setEnabled(enabled);
    }

    public void setIncreaseEnable(boolean enable) {
        increaseButton.setEnabled(enable);
    }

    /**
     * Above 0, shows and enables the minus button and the count; at 0 or below, hides and disables
     * both. The text is refreshed in every case.
     */
    public void setNumber(int number) {
        this.number = number;
        if (number > 0) {
            reduceButton.setEnabled(true);
            reduceButton.setVisibility(View.VISIBLE);
            numberView.setVisibility(View.VISIBLE);
        } else {
            reduceButton.setEnabled(false);
            reduceButton.setVisibility(View.GONE);
            numberView.setVisibility(View.GONE);
        }
        numberView.setText(String.valueOf(number));
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.numberChangeListener = listener;
    }

    public void setReduceEnable(boolean enable) {
        reduceButton.setEnabled(enable);
    }

    /**
     * canSetNumber is asked before an increase or a typed value is applied, and returning false
     * rejects it. onNumberDecreased is told of each decrease after the fact.
     */
    public interface OnNumberChangeListener {

        boolean canSetNumber(int number);

        boolean onNumberDecreased(int newNumber);
    }
}
