/*
 * Builds and at once shows an alert dialog for choosing how the receiver is addressed and where
 * goods are delivered. Each of the two choices has a flow group of preset radio buttons, built
 * from the entity's call and position lists, plus one custom radio with a text field. The option
 * and group listeners stop a preset and the custom radio from both staying checked, and they write
 * the chosen label into the shared nickName and area fields. Confirm reads those fields or the
 * typed text, fills the scene TextView and calls the callback. Cancel only dismisses.
 */
package com.lorvomex.buyer.order.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.OrderSendSceneEntity;
import com.lorvomex.buyer.home.widget.FlowRadioGroup;
import com.draroro.lib.util.DeviceUtil;

import java.util.ArrayList;

/**
 * 送货场景选择弹框
 */
public class SendSceneDialog {

    /**
     * These fields are package-visible because the listener classes read and write them directly.
     */
    FlowRadioGroup nickNameGroup;
    RadioButton nickNameCustomRadio;
    EditText nickNameCustomEdit;
    /**
     * Label of the last checked preset nickname. Confirm overwrites it with trimmed custom text
     * when the custom radio is checked. It stays null when the call list is empty and nothing is
     * typed.
     */
    String nickName;
    FlowRadioGroup areaGroup;
    RadioButton areaRadio;
    EditText areaEdit;
    /**
     * Same role as nickName, for the delivery position.
     */
    String area;
    private SceneSelectCallback callback;

    public SendSceneDialog(final Context context, final OrderSendSceneEntity sendSceneEntity,
                           final TextView sceneView, SceneSelectCallback callback) {
        this.callback = callback;
        // Building this object shows the dialog at the end of the constructor, and there is no
        // separate show step.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_order_send_scene, null);
        // Views must be bound before the loops below add options to the two groups.
        bindViews(view);
        // Null lists are replaced in the caller's entity itself, so the loops run zero times
        // instead of throwing.
        if (sendSceneEntity.call == null) {
            sendSceneEntity.call = new ArrayList<>();
        }
        if (sendSceneEntity.position == null) {
            sendSceneEntity.position = new ArrayList<>();
        }
        for (int i = 0; i < sendSceneEntity.call.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            // The default radio circle is hidden behind a transparent drawable, and the selector
            // drawn on the left shows the checked state instead.
            radioButton.setButtonDrawable(ContextCompat.getDrawable(context, R.color.transparent));// button属性
            radioButton.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.selector_address_checkbox), null, null, null);//图片属性
            radioButton.setText(sendSceneEntity.call.get(i).ItemName);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setPadding(DeviceUtil.dp2px(7), 0, 0, 0);
            // The style is applied before the explicit 12sp size, so that size overrides the
            // style's text size.
            radioButton.setTextAppearance(context, R.style.listItemNameText_666);
            radioButton.setCompoundDrawablePadding(DeviceUtil.dp2px(5));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Two options fit per row. With dp2px giving 500 and 60 px, each is (500 − 60) / 2 − 1
            // = 219 px wide.
            params.width = (DeviceUtil.dp2px(250) - DeviceUtil.dp2px(30)) / 2 - 1;
            params.height = DeviceUtil.dp2px(35);
            nickNameGroup.addView(radioButton, params);
            // The listener is attached before the first option is checked, so checking it runs
            // NickNameOptionListener, which sets nickName and clears the custom radio.
            radioButton.setOnCheckedChangeListener(new NickNameOptionListener(this, radioButton));
            // The first preset starts selected. With an empty list none is, and nickName stays
            // null.
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }
        // Same construction for delivery positions, feeding areaGroup and AreaOptionListener.
        for (int i = 0; i < sendSceneEntity.position.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setButtonDrawable(ContextCompat.getDrawable(context, R.color.transparent));// button属性
            radioButton.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.selector_address_checkbox), null, null, null);//图片属性
            radioButton.setText(sendSceneEntity.position.get(i).ItemName);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setPadding(DeviceUtil.dp2px(7), 0, 0, 0);
            radioButton.setTextAppearance(context, R.style.listItemNameText_666);
            radioButton.setCompoundDrawablePadding(DeviceUtil.dp2px(5));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.width = (DeviceUtil.dp2px(250) - DeviceUtil.dp2px(30)) / 2 - 1;
            params.height = DeviceUtil.dp2px(35);
            areaGroup.addView(radioButton, params);
            radioButton.setOnCheckedChangeListener(new AreaOptionListener(this, radioButton));
            // Preselecting the first position sets area through its already attached listener.
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }

        dialog.setView(view);
        // The positive button settles and reports the selection, and the negative button only
        // closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.dialog_ok),
                new ConfirmClickListener(this, sceneView, callback));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.dialog_cancel),
                new CancelClickListener(this));
        dialog.show();
    }

    /**
     * Looks up the dialog's views and attaches the group listeners to the two custom radios. The
     * preset options get their own listeners later, in the constructor loops.
     */
    private void bindViews(View root) {
        nickNameGroup = (FlowRadioGroup) root.findViewById(R.id.receiverNickNameGroup);
        nickNameCustomRadio = (RadioButton) root.findViewById(R.id.receiverNickNameCustomRadioBtn);
        nickNameCustomEdit = (EditText) root.findViewById(R.id.receiverNickNameCustomEditText);
        areaGroup = (FlowRadioGroup) root.findViewById(R.id.receiverAreaGroup);
        areaRadio = (RadioButton) root.findViewById(R.id.receiverAreaRadioBtn);
        areaEdit = (EditText) root.findViewById(R.id.receiverAreaEditText);

        // Checking a custom radio unchecks every preset in its group, the reverse of what the
        // option listeners do.
        nickNameCustomRadio.setOnCheckedChangeListener(new NickNameGroupListener(this));
        areaRadio.setOnCheckedChangeListener(new AreaGroupListener(this));
    }

}
