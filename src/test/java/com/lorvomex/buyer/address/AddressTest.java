package com.lorvomex.buyer.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.address.ui.AddressActivity;
import com.lorvomex.buyer.address.ui.AddressCreateActivity;
import com.lorvomex.buyer.address.ui.LocationSelectActivity;
import com.lorvomex.buyer.entity.AddressEntity;
import com.lorvomex.buyer.entity.LocationEntity;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;
import com.lorvomex.buyer.network.request.AddUserAddessRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void setUp() {
        // Every test needs the backend, and startBackend also makes this test's App the current
        // instance and points it at the backend's port.
        TestSupport.startBackend();
    }

    // Profile tab → 收货地址 shows the empty layout; a refresh loads pages of 10, load-more the rest
    // (a page that failed is asked for again); in picker mode a tapped row is returned.
    @Test
    public void listPagesAndPickerReturnsTappedAddress() throws Exception {
        // login registers a new random mobile, so each test starts with an account that has no
        // addresses.
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile tab is shown first so that its address entry can be clicked; the started
        // intent is then picked up with nextStarted and launched by hand.
        main.findViewById(R.id.act_main_tab_profile).performClick();
        main.findViewById(R.id.adressLayout).performClick();
        AddressActivity list = TestSupport.launch(TestSupport.nextStarted());
        // A new account has no addresses, so the empty layout must appear before seeding begins.
        waitFor(() -> list.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        // Eleven addresses are one more than a page of 10, so exactly one row is left for
        // load-more.
        for (int i = 0; i < 11; i++) {
            seed("收货人" + i);
        }
        ((RefreshLoadMoreListFrameLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> rows(list).getCount() == 10);
        assertEquals(View.GONE, list.findViewById(R.id.noDataLayout).getVisibility());
        String account = App.getInstance().getLoginAccount();
        // With an account the backend does not know, the next page request fails with the server's
        // message as a toast.
        App.getInstance().saveLoginAccount("14700000000"); // not known to the backend: the page fails
        list.onLoadMore();
        waitFor(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        App.getInstance().saveLoginAccount(account);
        // After the account is restored, the count reaching 11 shows that the failed page is
        // requested again rather than skipped.
        list.onLoadMore();
        waitFor(() -> rows(list).getCount() == 11);
        // Extra "obj" set to true opens the list in picker mode; a fresh screen loads its own
        // first page of 10.
        AddressActivity picker = list(new Intent().putExtra("obj", true));
        waitFor(() -> rows(picker).getCount() == 10);
        View row = row(picker, 3);
        // The name is read before the tap so it can be compared with the ShipTo of the returned
        // address.
        String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
        row.findViewById(R.id.itemLayout).performClick();
        // In picker mode a row tap finishes the screen with RESULT_OK and the tapped AddressEntity
        // under "obj".
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(name, ((AddressEntity) shadowOf(picker).getResultIntent().getSerializableExtra("obj")).ShipTo);
    }

    // Ticking a row makes it the default on the server and in the prefs.
    @Test
    public void tickedRowBecomesDefault() throws Exception {
        TestSupport.login();
        seed("甲");
        seed("乙");
        AddressActivity list = list(new Intent());
        waitFor(() -> rows(list).getCount() == 2);
        // Without any default set, the address seeded first is shown first.
        assertEquals("甲", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        // The row is bound again after the tap so the check reads its new state.
        row(list, 1).findViewById(R.id.checkBox).performClick();
        View ticked = row(list, 1);
        // The ticked row's checkbox is disabled, so a default cannot be unticked from the list.
        assertFalse(ticked.findViewById(R.id.checkBox).isEnabled());
        assertEquals("乙", App.getInstance().getDefaultAddress().ShipTo);
        // A reopened list loads from the server, which now returns the default 乙 first and ticked,
        // showing the change was saved there and not only in the prefs.
        AddressActivity again = list(new Intent());
        waitFor(() -> rows(again).getCount() == 2);
        View first = row(again, 0);
        assertEquals("乙", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.checkBox)).isChecked());
    }

    // Menu add → map pick → name and mobile → saved, the list reloads with the new row.
    @Test
    public void addedAddressAppearsInList() throws Exception {
        TestSupport.login();
        AddressActivity list = list(new Intent());
        waitFor(() -> list.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        // The add menu item opens the create screen, and its address field opens the map picker;
        // that intent is kept in pick because the result must later be matched to it.
        shadowOf(list).clickMenuItem(R.id.action_addAddress);
        AddressCreateActivity create = TestSupport.launch(TestSupport.nextStarted());
        create.findViewById(R.id.addressLayout).performClick();
        Intent pick = TestSupport.nextStarted();
        LocationSelectActivity map = TestSupport.launch(pick);
        // A non-empty header means the geocode of the map's starting centre has arrived.
        waitFor(() -> header(map).length() > 0);
        ListView pois = (ListView) map.findViewById(R.id.listviewPoi);
        pois.performItemClick(null, 0, 0);
        // Separately launched activities are not linked here, so the map's result code and intent
        // are handed to the create screen by hand, against the intent that started the map.
        shadowOf(create).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("王府井大街", ((TextView) create.findViewById(R.id.address)).getText().toString());
        ((EditText) create.findViewById(R.id.name)).setText("张三");
        ((EditText) create.findViewById(R.id.mobile)).setText("13912345678");
        ((EditText) create.findViewById(R.id.streetNo)).setText("3号楼");
        // After saving, the create screen finishes and the already open list must reload by itself
        // to one row, with no new list being built.
        shadowOf(create).clickMenuItem(R.id.action_saveAddress);
        waitFor(create::isFinishing);
        waitFor(() -> rows(list).getCount() == 1);
        View row = row(list, 0);
        assertEquals("13912345678", ((TextView) row.findViewById(R.id.phone)).getText().toString());
        // The shown address joins province, city, area, street and street number: 北京市, 北京市, 东城区,
        // 王府井大街 and 3号楼.
        assertEquals("北京市北京市东城区王府井大街3号楼", ((TextView) row.findViewById(R.id.address)).getText().toString());
    }

    // Checks: empty address/name/mobile are ignored silently; a malformed mobile is refused with a toast.
    @Test
    public void saveChecksFieldsAndMobile() {
        // No login is needed because none of these saves gets as far as a request.
        AddressCreateActivity create = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        // With every field empty the save does nothing, and neither does the next one with only
        // the name missing; assertNull covers both.
        shadowOf(create).clickMenuItem(R.id.action_saveAddress);
        ((TextView) create.findViewById(R.id.address)).setText("王府井大街");
        ((EditText) create.findViewById(R.id.mobile)).setText("13912345678");
        shadowOf(create).clickMenuItem(R.id.action_saveAddress);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.name)).setText("张三");
        ((EditText) create.findViewById(R.id.mobile)).setText("12345678901");
        shadowOf(create).clickMenuItem(R.id.action_saveAddress);
        assertEquals(create.getString(R.string.toast_mobile_error), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    // The edit screen deletes the default address; the list drops it and the next one becomes default.
    @Test
    public void deletedDefaultLeavesListAndMovesDefault() throws Exception {
        TestSupport.login();
        seed("甲");
        seed("乙");
        AddressActivity list = list(new Intent());
        waitFor(() -> rows(list).getCount() == 2);
        // Row 0 is 甲, the first seeded address, and its modify button opens the edit screen filled
        // with it.
        row(list, 0).findViewById(R.id.modify).performClick();
        AddressCreateActivity edit = TestSupport.launch(TestSupport.nextStarted());
        assertEquals("甲", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        edit.findViewById(R.id.deleteBtn).performClick();
        waitFor(edit::isFinishing);
        // The list that stayed open has dropped the row as soon as the edit screen finishes,
        // without being rebuilt.
        assertEquals(1, rows(list).getCount());
        // The default moves to the remaining address both in the prefs and, as the reopened list
        // shows, on the server.
        assertEquals("乙", App.getInstance().getDefaultAddress().ShipTo);
        AddressActivity again = list(new Intent());
        // The reopened list is awaited until it has one row and the empty layout is hidden, since
        // the two may update at different times.
        waitFor(() -> rows(again).getCount() == 1 && again.findViewById(R.id.noDataLayout).getVisibility() == View.GONE);
        assertEquals("乙", ((TextView) row(again, 0).findViewById(R.id.name)).getText().toString());
    }

    // Dragging the map geocodes the new centre; a keyword search lists places and a tap returns one.
    @Test
    public void mapDragAndSearchReturnLocation() throws Exception {
        // The map picker can be used without logging in.
        LocationSelectActivity map = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
        waitFor(() -> header(map).length() > 0);
        // After the drag, the header must name a street near the new centre, which shows the
        // centre was geocoded again.
        drag(map, -9233, -1112); // to the 国贸 area, about 4 km east
        waitFor(() -> header(map).contains("建国门外大街"));
        search(map, "三里屯");
        ListView found = (ListView) map.findViewById(R.id.listview);
        // The results list becomes visible once search matches arrive, and position 0 is then
        // tapped.
        waitFor(() -> map.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        found.performItemClick(null, 0, 0);
        // The picked place comes back as a LocationEntity under "obj", and the screen finishes.
        LocationEntity picked = (LocationEntity) shadowOf(map).getResultIntent().getSerializableExtra("obj");
        assertEquals("三里屯太古里", picked.name);
        assertEquals("北京市", picked.city);
        assertTrue(map.isFinishing());
    }

    // Checks: an empty keyword is ignored, no match says so, a centre far from any place fails to locate.
    @Test
    public void emptySearchNoMatchAndFailedGeocode() {
        LocationSelectActivity map = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
        waitFor(() -> header(map).length() > 0);
        // search idles the looper, so if an empty keyword were acted on, a toast or the results
        // list would already show here.
        search(map, "");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, map.findViewById(R.id.refreshLayout).getVisibility());
        search(map, "不存在的地方");
        waitFor(() -> "没有搜索到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, map.findViewById(R.id.refreshLayout).getVisibility());
        // A drag of 1,000,000 pixels puts the centre far from any known place, so geocoding fails
        // with a toast and the nearby list is hidden.
        drag(map, 0, 1000000);
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, map.findViewById(R.id.listviewPoi).getVisibility());
    }

    private static void search(LocationSelectActivity map, String keyword) {
        ((EditText) map.findViewById(R.id.toolbar_search)).setText(keyword);
        // The search menu item reads the toolbar text set just above; the idle then runs whatever
        // it posted.
        shadowOf(map).clickMenuItem(R.id.action_search);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A drag is one touch sequence: down at (100, 100), then a move and an up at the same point
     * shifted by dx and dy, at 0, 10 and 20 ms.
     */
    private static void drag(LocationSelectActivity map, float dx, float dy) {
        View view = map.findViewById(R.id.mapView);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    /** The text of the "current location" header above the nearby places. */
    private static String header(LocationSelectActivity map) {
        ListView pois = (ListView) map.findViewById(R.id.listviewPoi);
        // Position 0 of the nearby list's adapter is the current location header, bound here into
        // a fresh view.
        View header = pois.getAdapter().getView(0, null, pois);
        return ((TextView) header.findViewById(R.id.name)).getText().toString();
    }

    private static AddressActivity list(Intent extras) {
        // Extras are copied onto an explicit AddressActivity intent, so an empty Intent gives the
        // normal list and "obj" true gives picker mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtras(extras);
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }

    private static ListAdapter rows(Activity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listview)).getAdapter();
        // A ListView with headers or footers wraps its adapter; the wrapped one holds only address
        // rows, so its count is the address count.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Binds row i as the list would. */
    private static View row(Activity list, int i) {
        // Passing null as the recycled view makes the adapter build and bind a new row view.
        return rows(list).getView(i, null, (ListView) list.findViewById(R.id.listview));
    }

    /** Runs the main looper, letting delayed posts fall due, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Each poll advances the main looper clock by 100 ms before checking;
        // TestSupport.idleUntil sleeps 20 ms between polls and fails after 10 seconds.
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void seed(String shipTo) {
        // Every seeded address shares the same mobile, street and Beijing area and differs only in
        // ShipTo, and call fails the test if the server refuses it.
        AddUserAddessRequest request = new AddUserAddessRequest();
        request.username = App.getInstance().getLoginAccount();
        request.ShipTo = shipTo;
        request.Mobile = "13912345678";
        request.Address = "东长安街";
        request.ProvinceName = "北京市";
        request.CityName = "北京市";
        request.AreaName = "东城区";
        request.AreaId = 100000;
        TestSupport.call(request::action);
    }
}
