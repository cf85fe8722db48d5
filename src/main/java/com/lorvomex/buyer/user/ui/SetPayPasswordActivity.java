/*
 * Sets the payment password, guarded by an SMS code sent to the login account's number.
 * sendAuthCode checks that the login account is a valid phone number and requests a code under the
 * find-pay-password scene. submitPayPassword checks the password length and the entered code, then
 * sends the MD5 of the password with the code. The buttons are wired through listener objects
 * built with this activity, and the two methods are not private, so classes in the same package
 * can call them.
 */
package com.lorvomex.buyer.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.VerificationScene;
import com.lorvomex.buyer.network.request.GetCodeRequest;
import com.lorvomex.buyer.network.request.SetPayPasswordRequest;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.Md5Util;
import com.draroro.lib.util.StringUtil;
import com.draroro.lib.widget.ClearEditText;

/** 设置或修改支付密码 */
public class SetPayPasswordActivity extends BaseActivity {
  public static void launch(Activity from) {
    Intent intent = new Intent(from, SetPayPasswordActivity.class);
    from.startActivity(intent);
  }

  /**
   * The password and code fields are read only in submitPayPassword; sendAuthCode touches the
   * password field only to hide the keyboard.
   */
  private ClearEditText newPasswordEdit, valiCodeEdit;
  Button sendCodeButton;
  CountDownTimer countDownTimer;
  private Button nextButton;

  private void initViews() {
    newPasswordEdit = (ClearEditText) findViewById(R.id.newPassword);
    valiCodeEdit = (ClearEditText) findViewById(R.id.valicode);
    sendCodeButton = (Button) findViewById(R.id.sendCodeBtn);
    nextButton = (Button) findViewById(R.id.nextBtn);

    sendCodeButton.setOnClickListener(new SendAuthCodeClickListener(this));
    nextButton.setOnClickListener(new SubmitPayPasswordClickListener(this));
  }

  /** 发送验证码 */
  final void sendAuthCode() {
    // The number comes from the stored login account, not from a field, so the empty and format
    // checks guard against a bad stored account value.
    String mobile = App.getInstance().getLoginAccount();
    if (TextUtils.isEmpty(mobile)) {
      showToast(R.string.toast_mobile_null);
      return;
    }

    if (!StringUtil.isPhoneNumber(mobile)) {
      showToast(R.string.toast_mobile_error);
      return;
    }

    // The keyboard is hidden only after both checks pass.
    DeviceUtil.hideSoftInput(newPasswordEdit);

    GetCodeRequest request = new GetCodeRequest();
    request.username = mobile;
    request.type = VerificationScene.FindPayPass.getValue();// 找回支付密码的场景

    showProgress(R.string.progress_getcode);
    request.action(new SendAuthCodeCallback(this));
  }

  /** 设置或修改支付密码 */
  final void submitPayPassword() {
    String password = DeviceUtil.getTextTrimmed(newPasswordEdit);
    if (TextUtils.isEmpty(password)) {
      showToast(R.string.toast_password_null);
      return;
    }

    // The length is measured after trimming; for example "12345" is rejected and "123456" is
    // accepted, and there is no other rule on content.
    if (password.length() < 6) { // 密码不少于6位
      showToast(R.string.toast_password_error);
      return;
    }

    String code = DeviceUtil.getTextTrimmed(valiCodeEdit);
    if (TextUtils.isEmpty(code)) {
      showToast(R.string.toast_authcode_null);
      return;
    }

    DeviceUtil.hideSoftInput(valiCodeEdit);

    SetPayPasswordRequest request = new SetPayPasswordRequest();
    request.username = App.getInstance().getLoginAccount();
    // Only the MD5 of the password leaves the device; the code is sent as typed, after trimming.
    request.PayWord = Md5Util.md5(password);
    request.code = code;
    showProgress(R.string.progress_modifing);
    request.action(new SetPayPasswordCallback(this));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set_pay_password);
    initToolbar();
    initViews();
  }

  @Override protected void onDestroy() {
    // A timer is cancelled only when one was set, and this happens before super.onDestroy.
    if (countDownTimer != null) countDownTimer.cancel();
    super.onDestroy();
  }
}
