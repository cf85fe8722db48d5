/*
 * Robolectric tests for the screens reached from the profile tab: account summary, voucher picker,
 * balance and points logs, message centre, recommend, feedback, QR scan and image cache settings.
 * Each test runs against the backend started in setUp, mostly after TestSupport.login. Screens are
 * built directly with Robolectric.buildActivity and given their input as "obj" and "extra" extras.
 * Lists are read through rows and row, which unwrap any WrapperListAdapter and bind rows without a
 * recycled view. waitFor advances the main looper in 100 ms steps until its condition holds, and
 * server state is checked by running request objects through TestSupport.call.
 */
package com.lorvomex.buyer.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.entity.VoucherEntity;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.request.GetMessageRequest;
import com.lorvomex.buyer.network.response.MessageResponse;
import com.lorvomex.buyer.profile.ui.AppEvaluationActivity;
import com.lorvomex.buyer.profile.ui.BalanceActivity;
import com.lorvomex.buyer.profile.ui.IdentifyActivity;
import com.lorvomex.buyer.profile.ui.IntegralActivity;
import com.lorvomex.buyer.profile.ui.MessageCenterActivity;
import com.lorvomex.buyer.profile.ui.RecommendActivity;
import com.lorvomex.buyer.profile.ui.SettingActivity;
import com.lorvomex.buyer.profile.ui.VouchersActivity;
import com.lorvomex.buyer.webview.WebViewActivity;
import com.draroro.lib.util.DateUtil;
import com.draroro.lib.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    // The profile tab shows the account (registration gives 2 vouchers, 1 unread message, 20 yuan); "加入我们" opens the dealer page.
    @Test
    public void profileTabShowsAccountAndJoinPage() {
        // login returns the mobile number it used, and the profile shows that number as the user
        // name.
        String mobile = TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.act_main_tab_profile).performClick();
        // The voucher count arrives asynchronously, so waiting for it means the account data has
        // loaded.
        waitFor(() -> "2".equals(text(main, R.id.myVouchers)));
        assertEquals(mobile, text(main, R.id.userName));
        assertEquals("1", text(main, R.id.unReadMessageNum));
        assertEquals("余额：20.00元", text(main, R.id.userBalance));
        main.findViewById(R.id.joinInSellerLayout).performClick();
        // The join row opens the page whose address is the url_howDealer string resource.
        assertEquals(main.getString(R.string.url_howDealer), TestSupport.nextStarted().getStringExtra("url_link"));
    }

    // Rows show amount and expiry date; the picker returns a voucher only when the order reaches its minimum spend.
    @Test
    public void voucherPickerHonoursMinimumSpend() {
        TestSupport.login();
        // A true flag goes under "obj" and an order amount of 100 under "extra".
        Intent intent = new Intent().putExtra("obj", true).putExtra("extra", 100f);
        VouchersActivity list = Robolectric.buildActivity(VouchersActivity.class, intent).setup().get();
        waitFor(() -> rows(list).getCount() == 2);
        // The first voucher needs a spend of 150, which is more than 100, so clicking it leaves
        // the screen open; the second needs 50, which 100 meets, so it is returned with RESULT_OK.
        VoucherEntity needs150 = (VoucherEntity) rows(list).getItem(0);
        View row = row(list, 0);
        assertEquals("20", ((TextView) row.findViewById(R.id.vouchersValue)).getText().toString());
        // The expected text is built with the same DateUtil format the screen uses.
        assertEquals("有效期至" + DateUtil.formatMillis(needs150.EndDate, DateUtil.formatDate),
                ((TextView) row.findViewById(R.id.endDate)).getText().toString());
        row.findViewById(R.id.vouchersLayout).performClick();
        assertFalse(list.isFinishing());
        row(list, 1).findViewById(R.id.vouchersLayout).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(50f, ((VoucherEntity) shadowOf(list).getResultIntent().getSerializableExtra("obj")).NeetAmount, 0f);
    }

    // Balance and points screens list the registration gift.
    @Test
    public void balanceAndIntegralListTheLog() {
        TestSupport.login();
        // The balance is passed as the string "20.00", and the points as "0" below.
        Intent balance = new Intent().putExtra("obj", "20.00");
        BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class, balance).setup().get();
        // Each log has one entry, the registration gift.
        waitFor(() -> rows(b).getCount() == 1);
        IntegralActivity i = Robolectric.buildActivity(IntegralActivity.class, new Intent().putExtra("obj", "0")).setup().get();
        waitFor(() -> rows(i).getCount() == 1);
    }

    // A long press asks, then deletes the message on the server.
    @Test
    public void messageCentreDeletesAfterConfirm() {
        TestSupport.login();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        waitFor(() -> rows(centre).getCount() == 1);
        ListView listView = (ListView) centre.findViewById(R.id.listview);
        // Calls the long-click listener directly with a freshly bound row at position 0 and id 0.
        listView.getOnItemLongClickListener().onItemLongClick(listView, row(centre, 0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the deletion.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(centre).getCount() == 0);
        GetMessageRequest request = new GetMessageRequest();
        request.username = App.getInstance().getLoginAccount();
        request.CurrentPage = 1;
        request.PageSize = 10;
        // A total count of 0 from the server shows the deletion reached the server.
        assertEquals(0, ((MessageResponse) TestSupport.call(request::action)).totalcount);
    }

    // The recommend screen shows the user's code and the total income.
    @Test
    public void recommendShowsCodeAndIncome() {
        TestSupport.login();
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        ListView list = (ListView) recommend.findViewById(R.id.listview);
        // For a header position, HeaderViewListAdapter returns the header view itself, so the held
        // view updates when the answer arrives.
        View header = list.getAdapter().getView(0, null, list);
        waitFor(() -> "累计收益：0.00元".equals(((TextView) header.findViewById(R.id.totalPrice)).getText().toString()));
        assertFalse(((TextView) header.findViewById(R.id.recommendID)).getText().toString().isEmpty());
    }

    // Blank feedback sends nothing; text is sent and the screen closes.
    @Test
    public void feedbackIsSentOnlyWithText() {
        TestSupport.login();
        AppEvaluationActivity screen = Robolectric.buildActivity(AppEvaluationActivity.class).setup().get();
        // With the field empty, no dialog shows, because nothing is sent.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_app_evalution));
        assertNull(ShadowDialog.getLatestDialog());
        ((TextView) screen.findViewById(R.id.appEvaluationET)).setText("  很好用  ");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_app_evalution));
        waitFor(screen::isFinishing);
    }

    // The camera's QR code links to a page, which opens; a code that is no link opens an empty page.
    @Test
    public void identifyOpensScannedLink() {
        IdentifyActivity scan = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        // A one-element array lets the lambda store the intent, since a lambda cannot assign a
        // local variable.
        Intent[] started = new Intent[1];
        // The scan starts on its own, so the test polls nextStarted until an intent appears.
        waitFor(() -> (started[0] = TestSupport.nextStarted()) != null);
        assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(scan.getString(R.string.url_about), started[0].getStringExtra("url_link"));
        // A result that is not a link starts the web screen with an empty address.
        scan.onScanResult("WINE-0001");
        assertEquals("", TestSupport.nextStarted().getStringExtra("url_link"));
    }

    // Cache size is measured and cleared; a folder that stays is reported as not deleted.
    @Test
    public void settingsMeasureAndClearImageCache() throws Exception {
        TestSupport.login();
        File cache = App.getInstance().getImageCacheDir();
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "pic"))) {
            // 2048 bytes are 2048 / 1024 = 2 KB, which the screen shows as "共2.00KB".
            out.write(new byte[2048]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> "共2.00KB".equals(text(settings, R.id.imageCacheSize)));
        settings.findViewById(R.id.clearImageCacheLayout).performClick();
        // The file is already gone right after the click, so clearing happens synchronously.
        assertFalse(new File(cache, "pic").exists());
        assertEquals("图片缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("共0B", text(settings, R.id.imageCacheSize));
        File nested = new File(cache, "dir/pic");
        nested.getParentFile().mkdirs();
        nested.createNewFile();
        assertFalse(FileUtil.deleteDirectory(cache.getPath())); // only the direct entries go, so the folder stays
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ListAdapter rows(Activity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listview)).getAdapter();
        // WrapperListAdapter also covers HeaderViewListAdapter, so header rows do not count.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Binds row i as the list would. */
    static View row(Activity list, int i) {
        return rows(list).getView(i, null, (ListView) list.findViewById(R.id.listview));
    }

    /** Lets time pass on the main looper (delayed loads) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
