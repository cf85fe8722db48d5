package com.lorvomex.buyer.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.Gender;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.event.OpenResult;
import com.lorvomex.buyer.network.request.GetUserInfoRequest;
import com.lorvomex.buyer.network.request.UpdateUserRequest;
import com.lorvomex.buyer.util.DialogUtils;
import com.draroro.lib.util.DateUtil;
import com.draroro.lib.util.ImageLoaderUtils;
import com.draroro.lib.util.ImageUtil;
import com.draroro.lib.util.StringUtil;
import com.draroro.lib.util.TextHighlighter;
import com.draroro.lib.widget.shapeimageview.PorterCircularImageView;

import de.greenrobot.event.Subscribe;

/**
 * Shows the user's profile and account rows and sends each row to an editor. The nickname, phone,
 * password and pay-password rows open their own activities, gender and birthday use dialogs, and
 * the photo row opens a chooser whose camera or gallery result comes back through onActivityResult
 * and goes on to UserIconCropPicActivity. onCreate first draws the info cached in App, registers
 * for EventBus, and then requests fresh info through UserInfoRefreshCallback. An OpenResult whose
 * data is true, such as the one NickNameModifyActivity posts, makes the screen redraw from the
 * cache. tempImageUri is saved across recreation so a camera result can still be found after the
 * activity is rebuilt.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

  /**
   * The balance and integral strings travel as the "obj" and "extra" extras and are read only in
   * initViews.
   */
  public static void launch(Activity activity, String balance, String integral) {
    Intent intent = new Intent(activity, UserInfoActivity.class);
    intent.putExtra("obj", balance);
    intent.putExtra("extra", integral);
    activity.startActivity(intent);
  }

  /** 将用户资料显示到界面上 */
  void showUserInfo(UserEntity info) {

    // The icon URL is built by App from info.UserIcon, and a default head drawable is used as the
    // placeholder.
    ImageLoaderUtils.displayImage(userPhoto, App.getInstance().buildPicUrl(info.UserIcon),
        R.drawable.ic_head_default);

    nickNameText.setText(info.NickName);
    // The text is set first and then replaced by the placeholder when NickName is null or empty.
    if (TextUtils.isEmpty(info.NickName)) nickNameText.setText("未设置");

    // 处理空值
    String province = StringUtil.isEmpty(info.ProvinceName) ? "" : info.ProvinceName;
    String city = StringUtil.isEmpty(info.CityName) ? "" : info.CityName;
    String area = StringUtil.isEmpty(info.AreaName) ? "" : info.AreaName;
    cityText.setText(province + " " + city + " " + area);
    if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area))
      cityText.setText("未设置");

    phoneText.setText(info.Mobile);

    // Any gender value that is neither the woman nor the man value is shown as secret.
    if (info.Gender == Gender.Woman.getValue()) {
      genderText.setText(getString(R.string.gender_woman));
    } else if (info.Gender == Gender.Man.getValue()) {
      genderText.setText(getString(R.string.gender_man));
    } else {
      genderText.setText(getString(R.string.gender_secret));
    }

    // The conversion runs even for an empty birthday, and its result is then replaced by the
    // placeholder.
    birthdayText.setText(DateUtil.convertFormat(info.Birthday, DateUtil.formatDate));
    if (TextUtils.isEmpty(info.Birthday)) birthdayText.setText("未设置");

    registerDateText.setText(info.CreateTime);
  }

  /**
   * The caller fills in the request; this method only sends it with UserInfoEmptyCallback.
   */
  void submitUpdate(UpdateUserRequest request) {
    request.action(new UserInfoEmptyCallback(this));
  }

  private PorterCircularImageView userPhoto;
  private LinearLayout userPhotoLayout;
  private LinearLayout nickNameLayout;
  private TextView nickNameText;
  private LinearLayout genderLayout;
  private ImageView genderIcon;
  private TextView genderText;
  private LinearLayout modifyPayPasswordLayout;

  private void initViews() {
    userPhotoLayout = (LinearLayout) findViewById(R.id.userPhotoLayout);
    userPhoto = (PorterCircularImageView) findViewById(R.id.userPhoto);
    nickNameLayout = (LinearLayout) findViewById(R.id.nickNameLayout);
    nickNameText = (TextView) findViewById(R.id.nickName);
    genderLayout = (LinearLayout) findViewById(R.id.genderLayout);
    genderIcon = (ImageView) findViewById(R.id.genderIcon);
    genderText = (TextView) findViewById(R.id.gender);
    birthdayLayout = (LinearLayout) findViewById(R.id.birthdayLayout);
    birthdayText = (TextView) findViewById(R.id.birthday);
    cityLayout = (LinearLayout) findViewById(R.id.cityLayout);
    cityText = (TextView) findViewById(R.id.city);
    phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
    phoneText = (TextView) findViewById(R.id.phone);
    modifyPasswordLayout = (LinearLayout) findViewById(R.id.modifyPasswordLayout);

    bindLayout = (LinearLayout) findViewById(R.id.bindLayout);
    balanceLayout = (LinearLayout) findViewById(R.id.blanceLayout);
    balanceText = (TextView) findViewById(R.id.blance);
    integralText = (TextView) findViewById(R.id.integral);
    registerDateLayout = (LinearLayout) findViewById(R.id.registerDateLayout);
    registerDateText = (TextView) findViewById(R.id.resiterDate);


    modifyPayPasswordLayout = (LinearLayout) findViewById(R.id.modifyPayPasswordLayout);

    userPhotoLayout.setOnClickListener(this);
    nickNameLayout.setOnClickListener(this);
    genderLayout.setOnClickListener(this);
    birthdayLayout.setOnClickListener(this);

    cityLayout.setOnClickListener(this);
    phoneLayout.setOnClickListener(this);
    modifyPasswordLayout.setOnClickListener(this);
    balanceLayout.setOnClickListener(this);
    registerDateLayout.setOnClickListener(this);


    modifyPayPasswordLayout.setOnClickListener(this);

    // When an extra is missing, getString formats null as the text "null".
    String balance = getIntent().getStringExtra("obj");
    String integral = getIntent().getStringExtra("extra");
    integralText.setText(getString(R.string.integral, integral));
    String text = getString(R.string.balance_order, balance);
    // Only the balance substring inside the formatted text is coloured, using baseRed.
    TextHighlighter.setColoredText(balanceText, text, balance, getResources().getColor(R.color.baseRed));
  }

  private void loadUserInfo() {
    GetUserInfoRequest request = new GetUserInfoRequest();
    request.username = App.getInstance().getLoginAccount();
    // The fresh info is handled by UserInfoRefreshCallback, which is given this activity.
    request.action(new UserInfoRefreshCallback(this));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
    if (resultCode != -1) return;

    switch (requestCode) { // 判断哪个Activity返回的结果
      // Request code 0 is treated as a camera capture whose photo is at tempImageUri, and 1 as a
      // gallery pick whose Uri arrives in data.
      case 0: {// 拍照的结果
        String result = ImageUtil.getRealPathFromUri(this, tempImageUri);
        // 通知图库更新
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(tempImageUri);
        sendBroadcast(mediaScanIntent);

        UserIconCropPicActivity.launch(this, result);
        break;
      }
      case 1: { // 相册的结果
        String uri = ImageUtil.getRealPathFromUri(UserInfoActivity.this, data.getData());
        UserIconCropPicActivity.launch(this, uri);
        break;
      }
    }
  }

  private LinearLayout cityLayout;
  private TextView cityText;
  private LinearLayout phoneLayout;
  private TextView phoneText;
  private LinearLayout birthdayLayout;
  TextView birthdayText;
  private LinearLayout modifyPasswordLayout;
  private LinearLayout bindLayout;
  private LinearLayout balanceLayout;
  private TextView balanceText;
  private TextView integralText;
  private LinearLayout registerDateLayout;// 注册时间
  private TextView registerDateText;

  Uri tempImageUri = null;// 拍照后保存照片


  /**
   * balanceLayout and registerDateLayout have this listener but no case here, so clicks on them do
   * nothing.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.userPhotoLayout:
        DialogUtils.showPhotoChooser(this, getString(R.string.dialog_title_setAvator),
            new UserAvatarDialogListener(this));
        break;

      case R.id.nickNameLayout:
        NickNameModifyActivity.launch(this);
        break;

      case R.id.genderLayout:
        // The three options are passed in the order secret, man, woman, and the current gender
        // text is passed as the preselected value.
        DialogUtils.showSingleChoiceDialog(this, getString(R.string.dialog_title_setGender),
            new String[] {
                getString(R.string.gender_secret),
                getString(R.string.gender_man),
                getString(R.string.gender_woman)
            }, genderText.getText().toString(), genderText, new GenderDialogListener(this));
        break;


      case R.id.birthdayLayout:
        DialogUtils.showDatePicker(this, birthdayText.getText().toString(), birthdayText,
            new BirthdayDialogListener(this));
        break;
      case R.id.phoneLayout:
        BindMobileActivity.launch(this);
        break;
      case R.id.modifyPasswordLayout:
        ModifyPasswordActivity.launch(this);
        break;
      case R.id.modifyPayPasswordLayout:
        SetPayPasswordActivity.launch(this);
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // tempImageUri is restored before anything else so a camera result that arrives after
    // recreation can find the photo.
    if (savedInstanceState != null) tempImageUri = savedInstanceState.getParcelable("tempImageUri");
    setContentView(R.layout.activity_user_info);

    initToolbar();
    initViews();
    // Cached info is drawn at once, and the network refresh is started only after EventBus
    // registration.
    showUserInfo(App.getInstance().getUserInfo());

    registerEventBus();
    loadUserInfo();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("tempImageUri", tempImageUri);
  }

  @Override protected void onDestroy() {
    // The subscription is removed before super.onDestroy so no event reaches a destroyed screen.
    unregisterEventBus();
    super.onDestroy();
  }

  @Subscribe public void onEventMainThread(OpenResult r) {
    // data is checked for null before it is unboxed, so an OpenResult without data is ignored
    // instead of throwing.
    if (r.data != null && r.data) {
      showUserInfo(App.getInstance().getUserInfo());
    }
  }
}
