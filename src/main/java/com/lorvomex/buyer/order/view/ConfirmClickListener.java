/*
 * Handles the dialog's positive button. It settles the final nickname and area, with trimmed typed
 * text replacing a preset when the matching custom radio is checked. It then writes a summary into
 * the scene TextView, reports both values to the optional callback and dismisses the dialog.
 */
package com.lorvomex.buyer.order.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.draroro.lib.util.DeviceUtil;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final SendSceneDialog dialog;
    final TextView sceneView;
    final SceneSelectCallback callback;

    ConfirmClickListener(SendSceneDialog dialog, TextView sceneView, SceneSelectCallback callback) {
        this.dialog = dialog;
        this.sceneView = sceneView;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String scene = "";
        if (dialog.nickNameCustomRadio.isChecked()) {
            dialog.nickName = DeviceUtil.getTextTrimmed(dialog.nickNameCustomEdit);
        }
        if (dialog.areaRadio.isChecked()) {
            dialog.area = DeviceUtil.getTextTrimmed(dialog.areaEdit);
        }

        // Each part is appended only when non-empty. With only an area set, the text starts with
        // the comma, e.g. ",收货位置：Gate 2".
        if (!TextUtils.isEmpty(dialog.nickName)) {
            scene += ("称呼：" + dialog.nickName);
        }
        if (!TextUtils.isEmpty(dialog.area)) {
            scene += (",收货位置：" + dialog.area);
        }

        sceneView.setText(scene);
        // The callback may be null. The scene text is set either way.
        if (callback != null) {
            callback.onSceneSelected(dialog.nickName, dialog.area);
        }

        dialogInterface.dismiss();
    }

}
