/*
 * Single-choice item handler that copies the chosen item into a TextView, passes the item index to
 * the caller's listener, then dismisses the dialog.
 */
package com.lorvomex.buyer.util;

import android.content.DialogInterface;
import android.widget.TextView;

final class ChoiceListener implements DialogInterface.OnClickListener {
  final TextView view;
  final String[] items;
  final DialogInterface.OnClickListener listener;

  ChoiceListener(TextView v, String[] item, DialogInterface.OnClickListener onClickListener) {
    view = v;
    items = item;
    listener = onClickListener;
  }

  public void onClick(DialogInterface dialog, int which) {
    view.setText(items[which]);
    // The listener is called without a null check, so callers must always supply one.
    listener.onClick(dialog, which);
    dialog.dismiss();
  }
}
