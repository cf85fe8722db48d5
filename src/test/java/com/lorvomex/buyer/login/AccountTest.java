/*
 * Robolectric tests cover login, registration, password retrieval and logout, plus the input
 * checks each screen reports by toast. They run against the backend TestSupport starts, with the
 * saved password cleared before each test. Accounts are created directly on the server through the
 * app's GetCodeRequest and RegisterRequest, using random mobiles, and SMS codes are read back
 * through TestSupport.server(). A screen opened by a click is taken with nextStarted and launched
 * by hand, then driven through type and click; click drains the main looper after each tap, and
 * idleUntil waits for server answers.
 */
package com.lorvomex.buyer.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draroro.lib.util.Md5Util;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.VerificationScene;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.login.dialog.RegisterRedDialog;
import com.lorvomex.buyer.login.ui.LoginActivity;
import com.lorvomex.buyer.login.ui.RegisterActivity;
import com.lorvomex.buyer.login.ui.RetrievePasswordActivity;
import com.lorvomex.buyer.login.ui.RetrievePsdConfirmActivity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.GetCodeRequest;
import com.lorvomex.buyer.network.request.RegisterRequest;
import com.lorvomex.buyer.order.ui.OrderContainerFragment;
import com.lorvomex.buyer.profile.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Random mobiles give each test a number not yet registered, which retrieveChecksInputAndCode
     * relies on when it expects the unregistered answer.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Clearing the password makes each test start logged out.
        App.getInstance().clearLoginPassword();
    }

    // The order tab sends a logged-out user to login; after login the profile and order tabs show the session.
    @Test
    public void loginFromOrderTabShowsLoggedInTabs() throws Exception {
        String mobile = registerOnServer("abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The order tab is gated for a logged-out user, so this click starts LoginActivity instead
        // of showing orders.
        click(main, R.id.act_main_tab_order);
        LoginActivity login = TestSupport.launch(TestSupport.nextStarted());
        type(login, R.id.loginAccount, mobile);
        type(login, R.id.loginPassword, "abc123");
        click(login, R.id.loginBtn);
        // Login finishes only after the server accepts the credentials, so waiting for finishing
        // covers the network round trip.
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(mobile, App.getInstance().getLoginAccount());
        click(main, R.id.act_main_tab_profile);
        assertEquals(View.VISIBLE, main.findViewById(R.id.profileLoginedLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profileNoLoginedLayout).getVisibility());
        click(main, R.id.act_main_tab_order);
        // Once logged in, the order tab starts nothing and shows its fragment.
        assertNull(TestSupport.nextStarted());
        assertFalse(orderFragment(main).isHidden());
    }

    // Register from the login menu: code with countdown, auto login, both screens close, reward shown on main once.
    @Test
    public void registerSendsCodeLogsInAndShowsReward() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        click(main, R.id.act_main_tab_profile);
        click(main, R.id.login);
        LoginActivity login = TestSupport.launch(TestSupport.nextStarted());
        // Main is paused and stopped as if covered by the login screen, so restarting it later
        // triggers the reward display.
        mainController.pause().stop();
        ((android.support.v7.widget.Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_register, 0);
        RegisterActivity register = TestSupport.launch(TestSupport.nextStarted());
        String mobile = newMobile();
        type(register, R.id.loginAccount, mobile);
        click(register, R.id.sendCodeBtn);
        // The toast appears only after the server answers the code request.
        TestSupport.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Button send = (Button) register.findViewById(R.id.sendCodeBtn);
        // While the countdown runs, the send button is disabled, shows the remaining seconds and
        // locks the mobile field.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+秒"));
        assertFalse(register.findViewById(R.id.loginAccount).isEnabled());
        // Advancing 60 seconds of looper time runs the countdown out, which brings the button text
        // back.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        // The code is read from the server for the register scene, so it matches what was sent to
        // this mobile.
        type(register, R.id.authCode, TestSupport.server().lastCode(mobile, VerificationScene.Register.getValue()));
        type(register, R.id.loginPassword, "abc123");
        click(register, R.id.registerBtn);
        // Registering logs in automatically, and both register and login close.
        TestSupport.idleUntil(() -> register.isFinishing() && login.isFinishing());
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals(mobile, App.getInstance().getLoginAccount());
        // A positive reward amount is kept until main resumes. Resuming shows RegisterRedDialog
        // and resets the amount to 0, so the reward is shown only once.
        assertTrue(App.getInstance().amount > 0);
        mainController.restart().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegisterRedDialog);
        assertEquals(0f, App.getInstance().amount, 0f);
    }

    // Forget password -> verify the SMS code -> set a new one, which then logs in.
    @Test
    public void retrievePasswordSetsNewPassword() throws Exception {
        String mobile = registerOnServer("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgetPasswordBtn);
        RetrievePasswordActivity retrieve = TestSupport.launch(TestSupport.nextStarted());
        type(retrieve, R.id.loginAccount, mobile);
        click(retrieve, R.id.sendCodeBtn);
        TestSupport.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(retrieve, R.id.authCode, TestSupport.server().lastCode(mobile, VerificationScene.FindPass.getValue()));
        click(retrieve, R.id.nextBtn);
        TestSupport.idleUntil(retrieve::isFinishing);
        // The mobile is passed on to the confirm screen as "obj".
        Intent next = TestSupport.nextStarted();
        assertEquals(mobile, next.getStringExtra("obj"));
        RetrievePsdConfirmActivity confirm = TestSupport.launch(next);
        type(confirm, R.id.loginPassword, "xyz789");
        click(confirm, R.id.loginBtn);
        TestSupport.idleUntil(confirm::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in on the same login screen with the new password proves the change reached the
        // server.
        loginAs(login, mobile, "xyz789");
        TestSupport.idleUntil(login::isFinishing);
        assertTrue(App.getInstance().isLoggedIn());
    }

    // Settings > logout clears the password (account kept), closes settings, profile and order tab are logged out.
    @Test
    public void logoutFromSettingsShowsLoggedOutTabs() throws Exception {
        String mobile = registerOnServer("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginAs(login, mobile, "abc123");
        TestSupport.idleUntil(login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.act_main_tab_profile);
        assertEquals(View.VISIBLE, main.findViewById(R.id.profileLoginedLayout).getVisibility());
        click(main, R.id.settingLayout);
        SettingActivity setting = TestSupport.launch(TestSupport.nextStarted());
        click(setting, R.id.logout);
        // click drains the looper, so the settings screen is already finishing when the assertions
        // run.
        assertTrue(setting.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
        // Logout clears the password but keeps the account.
        assertEquals(mobile, App.getInstance().getLoginAccount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.profileNoLoginedLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profileLoginedLayout).getVisibility());
        click(main, R.id.act_main_tab_order);
        // With the session gone, the order tab starts LoginActivity again.
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginChecksInputAndServerAnswer() throws Exception {
        String mobile = registerOnServer("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // These checks are local and run in this order: empty mobile, mobile format, empty
        // password. Each shows its toast without a request.
        assertToast("请输入手机号码", () -> loginAs(login, "", "abc123"));
        assertToast("手机号码格式不正确", () -> loginAs(login, "12345", "abc123"));
        assertToast("请输入密码", () -> loginAs(login, mobile, ""));
        // A well-formed but wrong password reaches the server, and its answer leaves the user on
        // the login screen, logged out.
        loginAs(login, mobile, "wrong1");
        TestSupport.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
    }

    @Test
    public void registerChecksInputAndCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The mobile is checked on both the send-code and register buttons.
        assertToast("请输入手机号码", () -> click(register, R.id.sendCodeBtn));
        type(register, R.id.loginAccount, "1234");
        assertToast("手机号码格式不正确", () -> click(register, R.id.sendCodeBtn));
        assertToast("手机号码格式不正确", () -> click(register, R.id.registerBtn));
        type(register, R.id.loginAccount, newMobile());
        assertToast("请输入密码", () -> click(register, R.id.registerBtn));
        // Rejected passwords: 5 characters, 17 characters, and one with an underscore. Only 6 to
        // 16 letters or digits pass.
        for (String bad : new String[]{"abc12", "abcdefgh123456789", "abc_123"}) {
            type(register, R.id.loginPassword, bad);
            assertToast("密码须为6-16位字母或数字", () -> click(register, R.id.registerBtn));
        }
        type(register, R.id.loginPassword, "abc123");
        assertToast("请输入验证码", () -> click(register, R.id.registerBtn));
        // A code other than the one sent fails on the server, not locally.
        type(register, R.id.authCode, "000000");
        click(register, R.id.registerBtn);
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
    }

    @Test
    public void retrieveChecksInputAndCode() throws Exception {
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        assertToast("请输入手机号码", () -> click(retrieve, R.id.nextBtn));
        type(retrieve, R.id.loginAccount, "1234");
        assertToast("手机号码格式不正确", () -> click(retrieve, R.id.sendCodeBtn));
        type(retrieve, R.id.loginAccount, newMobile());
        click(retrieve, R.id.sendCodeBtn);
        // The server refuses a code for an unregistered mobile, so no countdown starts and the
        // button stays enabled.
        TestSupport.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(retrieve.findViewById(R.id.sendCodeBtn).isEnabled());
        String mobile = registerOnServer("abc123");
        type(retrieve, R.id.loginAccount, mobile);
        assertToast("请输入验证码", () -> click(retrieve, R.id.nextBtn));
        type(retrieve, R.id.authCode, "000000");
        click(retrieve, R.id.nextBtn);
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(retrieve.isFinishing());
        // The confirm screen needs the mobile in "obj". Opened with it, the screen checks for an
        // empty password; opened without it, the screen finishes at once.
        Intent withAccount = new Intent(RuntimeEnvironment.getApplication(), RetrievePsdConfirmActivity.class).putExtra("obj", mobile);
        RetrievePsdConfirmActivity confirm = TestSupport.launch(withAccount);
        assertToast("请输入密码", () -> click(confirm, R.id.loginBtn));
        assertTrue(Robolectric.buildActivity(RetrievePsdConfirmActivity.class).setup().get().isFinishing());
    }

    private static void loginAs(LoginActivity login, String mobile, String password) {
        type(login, R.id.loginAccount, mobile);
        type(login, R.id.loginPassword, password);
        click(login, R.id.loginBtn);
    }

    private static void assertToast(String expected, Runnable action) {
        // The toast shadow is reset so a toast left over from an earlier step cannot satisfy the
        // check. The action must raise its toast before returning, which click ensures by draining
        // the looper.
        ShadowToast.reset();
        action.run();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the main looper after the tap makes toasts, started intents and finishing
        // visible to the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private static OrderContainerFragment orderFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderContainerFragment) {
                return (OrderContainerFragment) fragment;
            }
        }
        throw new AssertionError("no order tab");
    }

    private static String newMobile() {
        // "139" plus nextInt zero-padded to 8 digits gives 11 digits; for example, 4521 becomes
        // 13900004521.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Registers a fresh mobile on the stand-in through the app's request classes, as the register screen sends it. */
    private static String registerOnServer(String password) {
        // Same two steps as the register screen: request a register-scene code, then register with
        // the MD5 of the password and the code read back from the server.
        String mobile = newMobile();
        GetCodeRequest code = new GetCodeRequest();
        code.username = mobile;
        code.type = VerificationScene.Register.getValue();
        call(code::action);
        RegisterRequest register = new RegisterRequest();
        register.username = mobile;
        register.password = Md5Util.md5(password);
        register.Code = TestSupport.server().lastCode(mobile, VerificationScene.Register.getValue());
        call(register::action);
        return mobile;
    }

    private static void call(java.util.function.Consumer<RequestCallback> action) {
        // The one-slot array lets the callback hand its answer out. null means no answer yet, ""
        // means success, and anything else is the failure message.
        String[] result = new String[1];
        action.accept(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                result[0] = "";
            }

            @Override
            public void onFailure(String message, ApiException e) {
                // String.valueOf turns a null message into "null", so a failure without a message
                // still fails the final assertion instead of passing as "".
                result[0] = String.valueOf(message);
            }

            @Override
            public void onProgress(long written, long total) {
            }
        });
        // Waits for either callback. The assertion then reports the server's failure message when
        // there is one.
        TestSupport.idleUntil(() -> result[0] != null);
        assertEquals("", result[0]);
    }
}
