/*
 * Confirm handler for the date dialog that writes the picker's date into a TextView as
 * year-month-day text, then notifies the optional listener and dismisses the dialog.
 */
package com.lorvomex.buyer.util;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

final class DateConfirmListener implements DialogInterface.OnClickListener {
  final DatePicker picker;
  final TextView view;
  final DialogInterface.OnClickListener listener;

  DateConfirmListener(DatePicker p, TextView v, DialogInterface.OnClickListener onClickListener) {
    picker = p;
    view = v;
    listener = onClickListener;
  }

  public void onClick(DialogInterface dialog, int which) {

    StringBuffer formatterSb = new StringBuffer();
    // DatePicker months are zero-based, so 1 is added, and month and day are zero-padded to two
    // digits; month index 8 with day 3 prints as -09-03.
    formatterSb.append(String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1,
        picker.getDayOfMonth()));
    view.setText(formatterSb);
    if (listener != null)
      listener.onClick(dialog, which);
    dialog.dismiss();
  }
}
