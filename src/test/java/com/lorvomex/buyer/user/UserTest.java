/*
 * Robolectric tests for the account screens: user info with gender and birthday, avatar cropping
 * and upload, nickname, mobile rebinding, login password and pay password. Tests log in through
 * TestSupport.login, act through clicks and RoboMenuItem menu selections, and check both the local
 * copy kept by App and the server's record. serverUser fetches that record with a new
 * GetUserInfoRequest for the current login account on each call. SMS codes are read back from the
 * test server by number and scene, and waitFor advances the main looper in 100 ms steps until a
 * condition holds.
 */
package com.lorvomex.buyer.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.VerificationScene;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.request.GetUserInfoRequest;
import com.lorvomex.buyer.network.request.LoginRequest;
import com.lorvomex.buyer.user.ui.BindMobileActivity;
import com.lorvomex.buyer.user.ui.ModifyPasswordActivity;
import com.lorvomex.buyer.user.ui.NickNameModifyActivity;
import com.lorvomex.buyer.user.ui.SetPayPasswordActivity;
import com.lorvomex.buyer.user.ui.UserIconCropPicActivity;
import com.lorvomex.buyer.user.ui.UserInfoActivity;
import com.draroro.lib.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    // From the profile header; gender and birthday are shown, stored and sent to the server.
    @Test
    public void userInfoSetsGenderAndBirthday() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_tab_profile).performClick();
        waitFor(() -> "2".equals(text(main, R.id.myVouchers)));
        main.findViewById(R.id.profileLayout).performClick();
        UserInfoActivity info = TestSupport.launch(TestSupport.nextStarted());
        // Before any change, the gender shows the label for an unset value.
        assertEquals("保密", text(info, R.id.gender));
        // The points on the info screen match those on the profile tab.
        assertEquals(text(main, R.id.userIntegral), text(info, R.id.integral));
        serverUser(); // lets the screen's own refresh answer arrive first

        info.findViewById(R.id.genderLayout).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choosing item 2 shows "女" and stores Gender 2, both locally and on the server.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        assertEquals("女", text(info, R.id.gender));
        info.findViewById(R.id.birthdayLayout).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(1991, 2, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click queued before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1991-03-03", text(info, R.id.birthday));
        assertEquals(2, App.getInstance().getUserInfo().Gender);
        // The server stores the birthday as a date with a midnight time.
        waitFor(() -> "1991-03-03 00:00:00".equals(serverUser().Birthday));
        assertEquals(2, serverUser().Gender);
    }

    // A picture picked from the gallery is cropped and uploaded; the new icon is stored and the screen closes.
    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        TestSupport.login();
        File picture = File.createTempFile("pick", ".png");
        // Writes an 800 by 800 RGB PNG with the JVM's ImageIO, to stand as the gallery pick.
        ImageIO.write(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB), "png", picture);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("obj", "20.00")).setup().get();
        info.findViewById(R.id.userPhotoLayout).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the photo dialog picks from the gallery, so the next started intent is
        // ACTION_PICK.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Returns the file's Uri as the gallery result, which starts the crop screen.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        UserIconCropPicActivity crop = TestSupport.launch(TestSupport.nextStarted());
        View decor = crop.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        crop.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        waitFor(crop::isFinishing);
        // The server answers with a path that starts with "upload/", and App stores it.
        assertTrue(App.getInstance().getUserInfo().UserIcon.startsWith("upload/"));
        assertEquals(App.getInstance().getUserInfo().UserIcon, serverUser().UserIcon);
    }

    // A valid nickname is stored and the open user info screen shows it; a bad one is refused, and so is
    // one the server turns down.
    @Test
    public void nicknameIsCheckedThenShownOnUserInfo() {
        TestSupport.login();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("obj", "20.00")).setup().get();
        NickNameModifyActivity nick = Robolectric.buildActivity(NickNameModifyActivity.class).setup().get();
        // Refused in turn: eight characters, a name containing a space, and a name containing "!".
        for (String bad : new String[]{"八个字的昵称不行", "a b", "名字!"}) {
            ((TextView) nick.findViewById(R.id.nickName)).setText(bad);
            nick.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
            assertEquals(nick.getString(R.string.toast_nickname_error), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused names closes the screen.
        assertFalse(nick.isFinishing());
        ((TextView) nick.findViewById(R.id.nickName)).setText("小明_-7");
        nick.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        assertTrue(nick.isFinishing());
        // The info screen opened before shows the new name without being reopened.
        assertEquals("小明_-7", text(info, R.id.nickName));
        waitFor(() -> "小明_-7".equals(serverUser().NickName));
        App.getInstance().saveLoginAccount("14700000000"); // not known to the backend: the update fails
        NickNameModifyActivity refused = Robolectric.buildActivity(NickNameModifyActivity.class).setup().get();
        refused.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        waitFor(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    // The new mobile must differ from the current one and be valid; with the SMS code it becomes the account.
    @Test
    public void bindMobileChecksNumberThenRebinds() {
        String old = TestSupport.login();
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        TextView number = (TextView) bind.findViewById(R.id.newMobile);
        // Entering the current number gives the "equal" error, and "1234" below gives the
        // invalid-number error.
        number.setText(old);
        bind.findViewById(R.id.sendCodeBtn).performClick();
        assertEquals(bind.getString(R.string.toast_mobile_equal_error), ShadowToast.getTextOfLatestToast());
        number.setText("1234");
        bind.findViewById(R.id.sendCodeBtn).performClick();
        assertEquals(bind.getString(R.string.toast_mobile_error), ShadowToast.getTextOfLatestToast());
        // Replaces the first three digits of the old number with 145, so it differs from the old
        // one unless that already starts with 145.
        String fresh = "145" + old.substring(3);
        number.setText(fresh);
        // Binding before any code is sent is refused as a missing code.
        bind.findViewById(R.id.bindBtn).performClick();
        assertEquals(bind.getString(R.string.toast_authcode_null), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.sendCodeBtn).performClick();
        // The number field is disabled once the code has been sent.
        waitFor(() -> !number.isEnabled());
        ((TextView) bind.findViewById(R.id.authCode)).setText(TestSupport.server().lastCode(fresh, VerificationScene.ChangeUserName.getValue()));
        bind.findViewById(R.id.bindBtn).performClick();
        waitFor(bind::isFinishing);
        // Both App and the server now hold the new number as the account.
        assertEquals(fresh, App.getInstance().getLoginAccount());
        assertEquals(fresh, serverUser().Mobile);
    }

    // Empty fields, wrong old password, a new one outside 6-16 letters/digits and a differing confirmation are refused.
    @Test
    public void passwordChangeRules() {
        String mobile = TestSupport.login();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Each row holds old, new and confirmation passwords and the name of the expected toast
        // string: "abc12" has 5 characters, fewer than 6, and "abc_1234" has an underscore.
        String[][] cases = {
                {"", "abc1234", "abc1234", "toast_password_null"},
                {"654321", "abc1234", "abc1234", "toast_oldpassword_error"},
                {"123456", "abc12", "abc12", "toast_newpassword_error"},
                {"123456", "abc_1234", "abc_1234", "toast_newpassword_error"},
                {"123456", "abc1234", "abc4321", "toast_confirmpassword_error"},
                {"123456", "abc1234", "abc1234", "toast_password_modify_success"}};
        for (String[] c : cases) {
            // Two cases in a row expect the same toast, so the previous one is cleared to keep it
            // from satisfying the next wait.
            ShadowToast.reset();
            ((TextView) screen.findViewById(R.id.oldPassword)).setText(c[0]);
            ((TextView) screen.findViewById(R.id.newPassword)).setText(c[1]);
            ((TextView) screen.findViewById(R.id.confirmPassword)).setText(c[2]);
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
            // Turns the string name from the table into its resource id.
            int message = screen.getResources().getIdentifier(c[3], "string", screen.getPackageName());
            waitFor(() -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only the last case succeeds, and it closes the screen.
        assertTrue(screen.isFinishing());
        // App stores the MD5 of the new password.
        assertEquals(Md5Util.md5("abc1234"), App.getInstance().getLoginPassword());
        LoginRequest login = new LoginRequest();
        login.username = mobile;
        login.password = Md5Util.md5("abc1234");
        // Logs in at the server with the new password's hash.
        TestSupport.call(login::action);
    }

    // The pay password needs 6 characters and the SMS code sent to the account.
    @Test
    public void payPasswordNeedsLengthAndCode() {
        String mobile = TestSupport.login();
        SetPayPasswordActivity screen = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
        TextView password = (TextView) screen.findViewById(R.id.newPassword);
        // Five characters are refused.
        password.setText("12345");
        screen.findViewById(R.id.nextBtn).performClick();
        assertEquals(screen.getString(R.string.toast_password_error), ShadowToast.getTextOfLatestToast());
        password.setText("123456");
        screen.findViewById(R.id.nextBtn).performClick();
        assertEquals(screen.getString(R.string.toast_authcode_null), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.sendCodeBtn).performClick();
        // Waits for the "sent" toast before reading the code from the server.
        waitFor(() -> screen.getString(R.string.toast_authcode_sended).equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) screen.findViewById(R.id.valicode)).setText(TestSupport.server().lastCode(mobile, VerificationScene.FindPayPass.getValue()));
        screen.findViewById(R.id.nextBtn).performClick();
        waitFor(screen::isFinishing);
    }

    static UserEntity serverUser() {
        // Builds a new request on each call, so each call reads the server's current record.
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.username = App.getInstance().getLoginAccount();
        return (UserEntity) TestSupport.call(request::action);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
