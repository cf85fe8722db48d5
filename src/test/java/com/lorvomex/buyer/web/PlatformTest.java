/*
 * Tests three app-wide behaviours under Robolectric, with the backend started before each test.
 * The first binds a push channel: it logs in through the form and turns push off in settings. It
 * reads the backend's stored channel for the account by reflection and polls until that value
 * changes. The second and third check crash reports: one makes a thread die and finds its report,
 * the other fills the report directory and waits for the scheduled cleanup to trim it.
 */
package com.lorvomex.buyer.web;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.draroro.lib.adapter.CrashStorage;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.login.ui.LoginActivity;
import com.lorvomex.buyer.profile.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    // The push service's bind result gives App its channel id; login binds it to the account, the push switch unbinds it.
    @Test
    public void pushChannelIsBoundAtLoginAndUnboundBySwitch() throws Exception {
        // Runs queued main-thread work first, so the channel id is already set on App when it is
        // read.
        ShadowLooper.idleMainLooper();
        String channel = App.getInstance().channelId;
        assertFalse(TextUtils.isEmpty(channel));
        String mobile = TestSupport.login();
        App.getInstance().clearLoginPassword();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText(mobile);
        ((EditText) login.findViewById(R.id.loginPassword)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        // Polls until the backend's user record for this mobile holds the same channel id the app
        // got.
        TestSupport.idleUntil(() -> channel.equals(serverChannel(mobile)));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ToggleButton) settings.findViewById(R.id.openMessagePush)).setChecked(false);
        // Unchecking the switch should clear the stored channel, so this waits until the backend's
        // value reads null.
        TestSupport.idleUntil(() -> serverChannel(mobile) == null);
        assertFalse(App.getInstance().isMessagePush());
    }

    // The reporter installed at start writes a report for an uncaught exception on any thread.
    @Test
    public void uncaughtExceptionLeavesReport() throws Exception {
        // The exception escapes the thread's run, so the uncaught-exception handler runs on that
        // thread before it dies; join returns only after that, so the report exists when the
        // directory is scanned.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash-report-check");
        });
        thread.start();
        thread.join();
        boolean found = false;
        for (File report : CrashStorage.getInstance().getCrashDir().listFiles()) {
            // Passes if at least one .stacktrace file in the directory contains the thrown
            // message; other reports are ignored.
            found |= report.getName().endsWith(".stacktrace")
                    && new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("crash-report-check");
        }
        assertTrue(found);
    }

    // The cleanup scheduled at start keeps the ten newest reports and deletes the older ones.
    @Test
    public void cleanupKeepsTenNewestReports() throws Exception {
        File dir = CrashStorage.getInstance().getCrashDir();
        // Emptying the directory makes the twelve files below the only ones, so a count of 10
        // means exactly two were removed.
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        for (int i = 0; i < 12; i++) {
            File report = new File(dir, i + ".stacktrace");
            report.createNewFile();
            // Modification times are one second apart and grow with i, so 0.stacktrace and
            // 1.stacktrace are the two oldest.
            report.setLastModified(1500000000000L + i * 1000L);
        }
        // Waits for the cleanup to run: 12 created minus the 2 oldest leaves 10.
        TestSupport.idleUntil(() -> dir.list().length == 10);
        assertFalse(new File(dir, "0.stacktrace").exists());
        assertFalse(new File(dir, "1.stacktrace").exists());
        assertTrue(new File(dir, "2.stacktrace").exists());
        assertEquals(10, dir.list().length);
    }

    /** The channel id the backend stand-in holds for the account. */
    private static String serverChannel(String mobile) {
        try {
            // Reads private fields in a chain: the server's store, its users map keyed by mobile,
            // then that user's channelId.
            Object store = field(TestSupport.server(), "store");
            return (String) field(((Map<?, ?>) field(store, "users")).get(mobile), "channelId");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class itself, not superclasses; a missing
        // field throws, and serverChannel wraps that in IllegalStateException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
