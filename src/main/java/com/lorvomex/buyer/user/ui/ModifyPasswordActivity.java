/*
 * Changes the login password through the toolbar confirm action. That action calls
 * submitPasswordChange, which validates the three fields locally and then sends MD5 hashes of the
 * old and new passwords for the login account. The typed old password is hashed and compared with
 * App's stored login password, so the stored value must be in the same MD5 form for the check to
 * pass. The plain new password goes to the callback together with this activity.
 */
package com.lorvomex.buyer.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.request.ResetPassRequest;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.Md5Util;
import com.draroro.lib.util.StringUtil;
import com.draroro.lib.widget.ClearEditText;

/** 修改登录密码 */
public class ModifyPasswordActivity extends BaseActivity {
  public static void launch(Activity from) {
    Intent intent = new Intent(from, ModifyPasswordActivity.class);
    from.startActivity(intent);
  }

  private ClearEditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;

  private void initViews() {
    oldPasswordEdit = (ClearEditText) findViewById(R.id.oldPassword);
    newPasswordEdit = (ClearEditText) findViewById(R.id.newPassword);
    confirmPasswordEdit = (ClearEditText) findViewById(R.id.confirmPassword);
  }

  private void submitPasswordChange() {
    // All three fields are trimmed, so leading and trailing spaces are never part of a password.
    String old = DeviceUtil.getTextTrimmed(oldPasswordEdit);
    String newPass = DeviceUtil.getTextTrimmed(newPasswordEdit);
    String confirmPassword = DeviceUtil.getTextTrimmed(confirmPasswordEdit);

    // 密码不能为空
    if (TextUtils.isEmpty(old) || TextUtils.isEmpty(newPass) || TextUtils.isEmpty(confirmPassword)) {
      showToast(R.string.toast_password_null);
      return;
    }

    // 原有密码不正确
    String oldPwd = App.getInstance().getLoginPassword();
    // The typed old password is hashed before comparing, which catches a wrong old password
    // without a network round trip.
    if (!oldPwd.equals(Md5Util.md5(old))) {
      showToast(R.string.toast_oldpassword_error);
      return;
    }

    // 新密码不符合规则
    if (!StringUtil.isValidPassword(newPass)) {
      showToast(R.string.toast_newpassword_error);
      return;
    }

    // 两次密码不一致
    if (!newPass.equals(confirmPassword)) {
      showToast(R.string.toast_confirmpassword_error);
      return;
    }

    // The keyboard is hidden only once every check has passed.
    DeviceUtil.hideSoftInput(confirmPasswordEdit);

    ResetPassRequest request = new ResetPassRequest();
    request.username = App.getInstance().getLoginAccount();
    // The old password is hashed a second time for the request rather than reusing the hash
    // computed for the check.
    request.password = Md5Util.md5(old);
    request.newpassword = Md5Util.md5(newPass);
    showProgress(R.string.progress_modifing);
    request.action(new PasswordModifyCallback(this, newPass));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_password);
    initToolbar();
    initViews();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_modify_password, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    boolean handled;
    // Confirm always returns true, even when validation stops early, so the menu event is consumed
    // either way.
    if (id == R.id.action_confirm) {
      submitPasswordChange();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }
}
