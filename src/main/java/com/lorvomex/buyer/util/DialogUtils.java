/*
 * Static helpers that build and show AlertDialogs for text input, password input, photo source
 * choice, date picking, confirmation and single choice. Apart from the confirmation dialog, each
 * method wires its buttons or items to one of the package's small listener classes. Those classes
 * dismiss the dialog, copy the entered or chosen value into a caller-supplied TextView where one
 * is given, and forward to the caller's listener. The input and password dialogs report confirm as
 * which 1 and cancel as which 0, not as Android's button constants. Every dialog is already
 * showing when its method returns.
 */
package com.lorvomex.buyer.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvomex.buyer.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogUtils {

  /**
   * 输入提示框
   */
  public static AlertDialog.Builder showInputDialog(Context context, String title, final TextView view, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // The title defaults to 请输入 and is replaced only when a non-empty title is passed.
    builder.setTitle("请输入");
    if (!TextUtils.isEmpty(title))
      builder.setTitle(title);
    // This EditText is handed to InputConfirmListener, which reads and trims its text only when OK
    // is pressed.
    final EditText inputServer = new EditText(context);
    inputServer.setSingleLine();
    inputServer.setTextAppearance(context, R.style.listItemNameText_333);
    builder.setView(inputServer);
    builder.setPositiveButton(context.getResources().getString(R.string.dialog_ok), new InputConfirmListener(view, inputServer, listener));
    builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new CancelListener(listener));
    // The builder is returned after its dialog is already on screen.
    builder.show();
    return builder;
  }

  /**
   * 密码输入提示框
   */
  public static AlertDialog.Builder showPasswordInputDialog(Context context, String title, final TextView view, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // The back key and outside touches cannot cancel this dialog, so the two buttons are the only
    // way out, and both notify the listener.
    builder.setCancelable(false);
    builder.setTitle("请输入");
    if (!TextUtils.isEmpty(title))
      builder.setTitle(title);
    final EditText inputServer = new EditText(context);
    inputServer.setSingleLine();
    inputServer.setTransformationMethod(PasswordTransformationMethod.getInstance());
    // Both the transformation method and the password input type are set, so the entered text
    // stays masked.
    inputServer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    inputServer.setTextAppearance(context, R.style.listItemNameText_333);
    builder.setView(inputServer);
    builder.setPositiveButton(context.getResources().getString(R.string.dialog_ok), new PasswordConfirmListener(view, inputServer, listener));
    builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new PasswordCancelListener(listener));
    builder.show();
    return builder;
  }

  public static void showPhotoChooser(Activity activity, String title, DialogInterface.OnClickListener listener) {
    // Index 0 is 拍照 (camera) and 1 is 图库 (gallery); ItemClickListener passes these indices
    // straight to the caller's listener, which must not be null.
    final String[] items = new String[]{"拍照", "图库"};
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    if (!TextUtils.isEmpty(title))
      builder.setTitle(title);
    builder.setItems(items, new ItemClickListener(listener));
    builder.show();
  }

  public static void showDatePicker(Activity activity, String date, final TextView view, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    LayoutInflater inflater = activity.getLayoutInflater();
    final View layout = inflater.inflate(R.layout.dialog_date, null);
    final DatePicker picker = (DatePicker) layout.findViewById(R.id.datePicker);
    Calendar calendar = Calendar.getInstance();
    // An empty date starts the picker at today. Otherwise the date must be yyyy-MM-dd; a parse
    // failure is only logged, and the calendar keeps the current time.
    if (TextUtils.isEmpty(date))
      calendar.setTime(new Date());
    else {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      try {
        calendar.setTime(sdf.parse(date));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Calendar and DatePicker both use zero-based months, so none is added here;
    // DateConfirmListener adds 1 when it writes the text back.
    picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);

    builder.setView(layout);
    builder.setTitle("请选择");
    builder.setPositiveButton(activity.getResources().getString(R.string.dialog_ok), new DateConfirmListener(picker, view, listener));
    // Cancel only dismisses the dialog; the caller's listener is not told.
    builder.setNegativeButton(activity.getResources().getString(R.string.dialog_cancel), new DismissListener());
    builder.create().show();
  }

  public static void showConfirmDialog(Context context, String title, String message, String positiveString, DialogInterface.OnClickListener listener, String negativeString, DialogInterface.OnClickListener cancelListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (!TextUtils.isEmpty(title))
      builder.setTitle(title);
    if (!TextUtils.isEmpty(message))
      builder.setMessage(message);
    // A button is added only when its listener is non-null, so null for both listeners gives a
    // dialog with no buttons.
    if (listener != null)
      builder.setPositiveButton(positiveString, listener);
    if (cancelListener != null)
      builder.setNegativeButton(negativeString, cancelListener);
    builder.show();
  }

  public static void showSingleChoiceDialog(Context context, String title, String[] items, String selected, TextView view, DialogInterface.OnClickListener listener) {
    // defaultSelected ends as the last index whose item equals selected, or 0 when none match;
    // selected must not be null. With items A, B, C and selected B, index 1 is checked.
    int defaultSelected = 0;
    for (int i = 0; i < items.length; i++)
      if (selected.equals(items[i]))
        defaultSelected = i;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (!TextUtils.isEmpty(title))
      builder.setTitle(title);
    // ChoiceListener dismisses on the first tap, so the dialog closes as soon as an item is
    // picked.
    builder.setSingleChoiceItems(items, defaultSelected, new ChoiceListener(view, items, listener));
    builder.show();
  }
}
