/*
 * Confirms a delivery time picked for today. It builds today's date plus the picked hour and
 * minute and compares that with the current time. A later time updates the label, notifies
 * parentListener, stores SpecifyDeliveryTime and dismisses the dialog. An equal or earlier time
 * shows a toast and reopens the picker through showSendTimeDialog.
 */
package com.lorvomex.buyer.order.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draroro.lib.util.DateUtil;

class TimePickerListener implements DialogInterface.OnClickListener {
    public TimePickerListener(OrderConfirmActivity activity, TimePicker picker, TextView timeView, DialogInterface.OnClickListener parentListener, Activity context) {
        this.activity = activity;
        this.picker = picker;
        this.timeView = timeView;
        this.parentListener = parentListener;
        this.context = context;
    }

    final OrderConfirmActivity activity;
    final TimePicker picker;
    final TextView timeView;
    final DialogInterface.OnClickListener parentListener;
    final Activity context;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuffer timeBuffer = new StringBuffer();
        // Both fields are zero-padded, so hour 9 and minute 5 become "09:05".
        String selectedTime = String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
        // Seconds are fixed at ":00", so picking the current minute gives a time equal to or
        // before now, and it is rejected.
        String temp = DateUtil.formatNow(DateUtil.formatDate) + " " + selectedTime+":00";//格式化日期时间
        String currentTime = DateUtil.formatNow(DateUtil.formatDateTime);
        //时间比较
        if (temp.compareTo(currentTime) > 0) {
            timeBuffer.append(selectedTime+" 送货");
            timeView.setText(timeBuffer);
            if (parentListener != null) {
                // parentListener runs before SpecifyDeliveryTime is set, and a null listener is
                // skipped.
                parentListener.onClick(dialog, which);
            }
            // The stored value is built the same way as temp, so it is exactly the string that
            // passed the check.
            activity.orderRequest.SpecifyDeliveryTime = DateUtil.formatNow(DateUtil.formatDate)+" "+selectedTime+":00";//格式化时间
            dialog.dismiss();
        } else {
            activity.showToast("选择时间要大于当前时间,请重新选择");
            // The same timeView and parentListener are handed on, so a later valid pick still
            // updates the label and notifies the listener.
            activity.showSendTimeDialog(context, timeView, parentListener);
        }
    }
}
