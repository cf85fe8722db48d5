/*
 * Edits the user's nickname, starting from the value in App's cached user info. On confirm it
 * validates the text, writes the new nickname into the cached UserEntity and saves it as JSON,
 * sends the update request, posts an OpenResult whose data is true on EventBus, and finishes
 * without waiting for the server's reply. Subscribers such as UserInfoActivity redraw from the
 * cache when they receive that event, so the cache is written before the post.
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
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.event.OpenResult;
import com.lorvomex.buyer.network.request.UpdateUserRequest;
import com.lorvomex.buyer.util.JsonUtils;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.widget.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/** 修改昵称 */
public class NickNameModifyActivity extends BaseActivity {
  public static void launch(Activity from) {
    Intent intent = new Intent(from, NickNameModifyActivity.class);
    from.startActivity(intent);
  }

  /** 0_9,a_z,A_Z,"-","_",中文,长度0-7位 */
  public static Boolean isValidNickName(String nickName) {
    // Allows only characters in the range 4E00 to 9FA5, digits, ASCII letters, underscore and
    // hyphen, 0 to 7 in total; for example "abc_12" matches and "abcdefgh" (8 characters) fails.
    // The empty string matches, so the caller's separate empty check is what rejects it. The
    // pattern is compiled again on every call.
    String RULE = "^([\\u4E00-\\u9FA50-9A-Za-z_-]{0,7})$";
    Pattern pat = Pattern.compile(RULE);
    Matcher mat = pat.matcher(nickName);
    return mat.matches();
  }

  private ClearEditText nickNameEdit;

  private void updateNickName(String nickName) {
    UpdateUserRequest request = new UpdateUserRequest();
    request.username = App.getInstance().getLoginAccount();
    request.NickName = nickName;
    request.action(new NickNameModifyCallback(this));
  }

  private void initViews() {
    nickNameEdit = (ClearEditText) findViewById(R.id.nickName);
    UserEntity info = App.getInstance().getUserInfo();
    // The cursor is placed after the current nickname so the user can keep typing at the end.
    DeviceUtil.setTextWithCursorAtEnd(nickNameEdit, info.NickName);

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nick_name_modify);
    initToolbar();
    initViews();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_nick_name_modify, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    boolean handled;
    if (id == R.id.action_confirm) {
      String nick = DeviceUtil.getTextTrimmed(nickNameEdit);
      // An empty nickname returns true without a toast, so the screen stays open with nothing
      // sent.
      if (TextUtils.isEmpty((nick))) {
        return true;
      }

      // 昵称验证
      if (!isValidNickName(nick)) {
        showToast(R.string.toast_nickname_error);
        return true;
      }

      UserEntity u = App.getInstance().getUserInfo();
      // The field is read and trimmed again, which gives the same value as nick.
      u.NickName = DeviceUtil.getTextTrimmed(nickNameEdit);
      App.getInstance().saveUserInfo(JsonUtils.toJson(u));

      // The request is sent after the cache is saved, and the screen finishes right away, so the
      // callback runs after this activity has already called finish.
      updateNickName(nick);// 更新昵称

      OpenResult r = new OpenResult();
      r.data = true;
      EventBus.getDefault().post(r);// 广播修改
      finish();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }
}
