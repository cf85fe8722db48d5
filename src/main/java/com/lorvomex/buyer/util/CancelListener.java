/*
 * Cancel-button handler for the text input dialog: it dismisses the dialog, then tells the
 * optional listener with which fixed at 0.
 */
package com.lorvomex.buyer.util;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
  final DialogInterface.OnClickListener listener;

  CancelListener(DialogInterface.OnClickListener onClickListener) {
    listener = onClickListener;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (null != listener)
      listener.onClick(dialog, 0);
  }
}
