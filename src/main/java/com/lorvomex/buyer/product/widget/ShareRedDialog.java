/*
 * A transparent dialog that offers to share a red packet link. showRedDialog builds it with a base
 * and a suffix, and onCreate inflates the layout and wires up a close listener and a share
 * listener. Sharing opens ShareActivity with fixed title and description strings and with the two
 * URL parts joined.
 */
package com.lorvomex.buyer.product.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.wxapi.ShareActivity;

public class ShareRedDialog extends Dialog {
    private TextView redButton;
    private ImageView closeButton;

    private Activity activity;

    private String shareUrlBase;
    private String shareUrlSuffix;

    public ShareRedDialog(Context context) {
        this(context, R.style.DialogBgTransparent);
    }

    public ShareRedDialog(Context context, int theme) {
        super(context, theme);
        // The context must be an Activity or the cast throws. shareRedPacket uses this activity to
        // read strings and to start the share.
        activity = (Activity) context;
    }


    public ShareRedDialog(Context context, String shareUrlBase, String shareUrlSuffix) {
        this(context);
        this.shareUrlBase = shareUrlBase;
        this.shareUrlSuffix = shareUrlSuffix;
    }

    private void initViews() {
        redButton = (TextView) findViewById(R.id.dialog_red_btn);
        closeButton = (ImageView) findViewById(R.id.dialog_red_close);

        closeButton.setOnClickListener(new CloseClickListener(this));
        redButton.setOnClickListener(new ShareClickListener(this));
    }

    public static void showRedDialog(Activity activity, String shareUrlBase, String shareUrlSuffix) {
        // The dialog is shown at once, and the caller keeps no reference to it.
        new ShareRedDialog(activity, shareUrlBase, shareUrlSuffix).show();
    }

    final void shareRedPacket() {
        ShareActivity.startShare(
                activity,
                activity.getString(R.string.share_red_title),
                activity.getString(R.string.share_red_description),
                null,
                shareUrlBase + shareUrlSuffix);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red);
        // Touching outside the dialog does not close it; the close view does, and so may Back.
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
