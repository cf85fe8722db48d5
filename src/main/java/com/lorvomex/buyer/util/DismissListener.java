/*
 * Button handler that only dismisses its dialog; it is the date dialog's cancel button.
 */
package com.lorvomex.buyer.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

  DismissListener() {
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
