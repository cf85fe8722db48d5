/*
 * Robolectric tests for the app update flow run by UpgradeService. The splash screen or the
 * settings version row starts the service, and runStartedService then runs the latest such intent
 * by hand and waits for its offer dialog. Tests press that dialog's buttons and follow the
 * download through the negative button's label, then check the install intent or the deleted file.
 * button and text look only at the latest dialog and yield null or "" unless it is a showing
 * AlertDialog, so polling before it appears does not throw.
 */
package com.lorvomex.buyer.upgrade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.draroro.lib.util.Md5Util;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.profile.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    // The splash starts the version check; the offered 1.1 is downloaded with progress, its md5 checked and the APK handed to the installer.
    @Test
    public void splashOffersNewVersionAndInstallsIt() throws Exception {
        TestSupport.startFromLauncher(screen -> { });
        UpgradeService service = runStartedService();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("新版本发布啦"));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        // The negative button's label becomes "安装" once the download is done and its md5 has
        // passed.
        TestSupport.idleUntil(() -> "安装".equals(text(DialogInterface.BUTTON_NEGATIVE)));
        // The next started activity is the installer intent for the downloaded file.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The md5 of the file at the intent's data path must equal the md5 in the version info.
        assertEquals(service.versionInfo.appMd5, Md5Util.md5File(install.getData().getPath()));
    }

    // Settings shows the running version; its row runs the same check, and cancelling the (optional) offer stops the service.
    @Test
    public void settingsCheckOffersNewVersion() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Shows the running version; the offer below is 1.1.
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.currentVersion)).getText().toString());
        settings.findViewById(R.id.checkVersionLayout).performClick();
        UpgradeService service = runStartedService();
        assertEquals("1.1", service.versionInfo.appVername);
        // The negative button cancels the offer, which this version allows.
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the main-looper work that follows the click run before the stop is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // A download whose md5 differs from the version info is deleted, not installed, and "下载失败" offers to download again.
    @Test
    public void md5MismatchFailsDownload() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.checkVersionLayout).performClick();
        UpgradeService service = runStartedService();
        service.versionInfo.appMd5 = "00000000000000000000000000000000";
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> "重新下载".equals(text(DialogInterface.BUTTON_NEGATIVE)));
        // The mismatching file at apkPath is deleted, and no installer is started.
        assertFalse(new File(service.apkPath).exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Runs the UpgradeService the app started until its version prompt shows. */
    private static UpgradeService runStartedService() {
        // Keeps the last matching intent, so the service started most recently in the test is the
        // one run.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(UpgradeService.class.getName()))
                .reduce((first, last) -> last).get();
        // Robolectric does not run started services by itself, so the service is built, created
        // and given a start command with flags 0 and start id 1.
        UpgradeService service = Robolectric.buildService(UpgradeService.class, started).create().startCommand(0, 1).get();
        TestSupport.idleUntil(() -> "立即更新".equals(text(DialogInterface.BUTTON_POSITIVE)));
        return service;
    }

    private static String text(int which) {
        Button button = button(which);
        return button == null ? "" : button.getText().toString();
    }

    private static Button button(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null, instead of failing, while no AlertDialog is showing yet.
        return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getButton(which) : null;
    }
}
