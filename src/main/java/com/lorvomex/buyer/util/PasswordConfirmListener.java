/*
 * Confirm handler for the password dialog: it dismisses the dialog, writes the trimmed input into
 * the target TextView if present, then notifies the optional listener with which fixed at 1.
 */
package com.lorvomex.buyer.util;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
  final TextView view;
  final EditText input;
  final DialogInterface.OnClickListener listener;

  PasswordConfirmListener(TextView v, EditText textView, DialogInterface.OnClickListener onClickListener) {
    view = v;
    input = textView;
    listener = onClickListener;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (null != view) {
      // Trimming also drops any leading or trailing spaces the user typed in the password.
      view.setText(input.getText().toString().trim());
    }
    if (null != listener)
      listener.onClick(dialog, 1);
  }
}
