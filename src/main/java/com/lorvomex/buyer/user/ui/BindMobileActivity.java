/*
 * Lets the logged-in user move the account to a new mobile number in two steps. sendAuthCode
 * checks the typed number and asks the server for a verification code under the change-username
 * scene. submitBinding then sends that code and the new number along with the current login
 * account. onClick routes the two buttons to these methods, and initViews must run after
 * setContentView because it looks up the views and fills in the old number from App's login
 * account. Each request shows a progress indicator and hands its outcome to a callback object
 * built with this activity.
 */
package com.lorvomex.buyer.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.VerificationScene;
import com.lorvomex.buyer.network.request.GetCodeRequest;
import com.lorvomex.buyer.network.request.UpdateMobileRequest;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.StringUtil;
import com.draroro.lib.widget.ClearEditText;

/** 修改手机号码 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Takes no extras; everything the screen needs comes from App's login state.
   */
  public static void launch(Activity from) {
    Intent intent = new Intent(from, BindMobileActivity.class);
    from.startActivity(intent);
  }

  /**
   * These three fields are package-private rather than private, so other classes in this package
   * can reach them.
   */
  ClearEditText newMobileEdit;
  Button sendCodeButton;
  CountDownTimer countDownTimer;
  private EditText oldMobileEdit;
  private ClearEditText authCodeEdit;
  private Button bindButton;

  private void initViews() {
    oldMobileEdit = (EditText) findViewById(R.id.oldMobile);
    newMobileEdit = (ClearEditText) findViewById(R.id.newMobile);
    authCodeEdit = (ClearEditText) findViewById(R.id.authCode);
    sendCodeButton = (Button) findViewById(R.id.sendCodeBtn);
    bindButton = (Button) findViewById(R.id.bindBtn);

    sendCodeButton.setOnClickListener(this);
    bindButton.setOnClickListener(this);
    oldMobileEdit.setText(App.getInstance().getLoginAccount()); // 显示旧手机号码
  }

  /**
   * Only the code is checked for emptiness here; the new number is sent as typed, after trimming.
   */
  private void submitBinding() {
    String code = DeviceUtil.getTextTrimmed(authCodeEdit);
    if (TextUtils.isEmpty(code)) {
      showToast(R.string.toast_authcode_null);
      return;
    }

    String newMobile = DeviceUtil.getTextTrimmed(newMobileEdit);

    showProgress(R.string.binding);
    // The account to change goes in username and the target number in Mobile; the callback
    // receives both the activity and the request.
    UpdateMobileRequest request = new UpdateMobileRequest();
    request.username = App.getInstance().getLoginAccount();
    request.Mobile = newMobile;
    request.Code = code;
    request.action(new BindMobileCallback(this, request));
  }

  /** 发送验证码 */
  private void sendAuthCode() {
    // Checks run in order (empty, phone format, same as current account), and the first one that
    // fails shows its toast and sends nothing; typing the current login number passes the first
    // two and stops at the third.
    String mobile = DeviceUtil.getTextTrimmed(newMobileEdit);
    if (TextUtils.isEmpty(mobile)) {
      showToast(R.string.toast_mobile_null);
      return;
    }

    if (!StringUtil.isPhoneNumber(mobile)) {
      showToast(R.string.toast_mobile_error);
      return;
    }

    if (mobile.equals(App.getInstance().getLoginAccount())) {
      showToast(R.string.toast_mobile_equal_error); // 新手机号码不能与原手机号码相同
      return;
    }

    GetCodeRequest request = new GetCodeRequest();
    // The code is requested for the new number, passed in the username field.
    request.username = mobile;
    request.type = VerificationScene.ChangeUserName.getValue(); // 修改手机号码的场景

    showProgress(R.string.progress_getcode);
    request.action(new AuthCodeCallback(this));
  }

  /**
   * Clicks from any other view fall through the switch and do nothing.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.sendCodeBtn:
        sendAuthCode();
        break;
      case R.id.bindBtn:
        submitBinding();
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_mobile);
    initToolbar();
    initViews();
  }

  @Override protected void onDestroy() {
    // A timer is cancelled only when one was set, and this happens before super.onDestroy.
    if (countDownTimer != null) countDownTimer.cancel();
    super.onDestroy();
  }
}
