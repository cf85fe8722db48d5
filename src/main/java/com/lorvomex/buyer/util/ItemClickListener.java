/*
 * Forwards each item click to the wrapped listener with the same index, without dismissing; the
 * listener must be non-null.
 */
package com.lorvomex.buyer.util;

import android.content.DialogInterface;

final class ItemClickListener implements DialogInterface.OnClickListener {
  final DialogInterface.OnClickListener listener;

  ItemClickListener(DialogInterface.OnClickListener listener) {
    this.listener = listener;
  }

  public void onClick(DialogInterface dialog, int which) {
    listener.onClick(dialog, which);
  }
}
