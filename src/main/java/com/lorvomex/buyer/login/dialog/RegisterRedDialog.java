/*
 * Shows a dialog with a price amount and two controls: a close image that only dismisses it and a
 * confirm text that first opens the vouchers screen. showRedDialog builds and shows the dialog in
 * one call. The views are bound in onCreate after setContentView, because findViewById returns
 * null before the content exists.
 */
package com.lorvomex.buyer.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvomex.buyer.R;

public class RegisterRedDialog extends Dialog {

    Activity activity;

    private TextView priceText, confirmButton;
    private ImageView closeButton;

    private String redPrice;

    public RegisterRedDialog(Context context) {
        this(context, R.style.DialogBgTransparent);
    }

    public RegisterRedDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity or this cast throws ClassCastException; the confirm
        // listener later starts the vouchers screen from it.
        activity = (Activity) context;
    }

    public RegisterRedDialog(Context context, String redPrice) {
        this(context);
        this.redPrice = redPrice;
    }

    private void initViews() {
        priceText = (TextView) findViewById(R.id.registerRedPrice);
        confirmButton = (TextView) findViewById(R.id.dialog_red_btn);
        closeButton = (ImageView) findViewById(R.id.dialog_red_close);

        closeButton.setOnClickListener(new DismissClickListener(this));
        confirmButton.setOnClickListener(new RedButtonClickListener(this));

        // When the dialog was built without a price, redPrice is null and the format string
        // renders it as the text null.
        priceText.setText(activity.getString(R.string.registerRed, this.redPrice));
    }

    public static void showRedDialog(Activity activity, String redPrice) {
        RegisterRedDialog redDialog = new RegisterRedDialog(activity, redPrice);
        redDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_red);
        // Touches outside the dialog leave it open, so it closes through its buttons.
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
