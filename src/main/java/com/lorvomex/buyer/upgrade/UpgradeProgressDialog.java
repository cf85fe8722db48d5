/*
 * Builds an AlertDialog whose content is a horizontal progress bar scaled 0 to 100 with a
 * percentage label underneath, laid out vertically in code. It exposes just the operations
 * DownloadHandler uses: show, setProgress, setTitle, setNegativeButton and dismiss.
 * DownloadHandler creates a fresh instance for each download state.
 */
package com.lorvomex.buyer.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draroro.lib.util.DeviceUtil;

public class UpgradeProgressDialog {

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView progressText;

    public UpgradeProgressDialog(Activity context, boolean cancelable) {
        builder = new AlertDialog.Builder(context);
        // The dialog is created at once so that later setters change the dialog itself rather than
        // the builder.
        dialog = builder.create();
        // Outside taps never close it; back press is governed by setCancelable below.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        //创建进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets setProgress take a percentage directly.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // 10dp padding on the sides and top, none below, so the label sits right under the bar.
        progressBar.setPadding(DeviceUtil.dp2px(10), DeviceUtil.dp2px(10), DeviceUtil.dp2px(10), 0);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //添加显示进度条百分比的TextView
        progressText = new TextView(context);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        progressText.setPadding(DeviceUtil.dp2px(10), DeviceUtil.dp2px(5), DeviceUtil.dp2px(10), DeviceUtil.dp2px(10));
        layout.addView(progressText);
        dialog.setView(layout);
        // With cancelable false, back press cannot close the dialog, keeping forced-update
        // progress on screen.
        if (!cancelable) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
    }

    public void show(){
        if(dialog!=null) {
            dialog.show();
        }
    }

    //设置进度条百分比
    public void setProgress(int progress) {
        // Takes a percentage, e.g. 42 fills the bar to 42 and shows "42%"; the label stays empty
        // until the first call.
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    //设置标题
    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    //设置显示返回按钮
    public void setNegativeButton(String btnTxt, DialogInterface.OnClickListener cancelClickListener) {
        // DownloadHandler calls this before show, so the button is present when the dialog first
        // appears.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnTxt, cancelClickListener);
    }

    //设置是否可以取消
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
