/*
 * Robolectric tests drive the buyer home screen inside MainActivity against the backend that
 * TestSupport starts before each test. They cover the nearby bartender list and its header,
 * paging, the sort popup, changing location, hot-keyword search and the attribute picker. Each
 * test finds the BartenderHomeFragment in the activity, then polls the main looper through waitFor
 * until the fragment's asynchronous loads show the expected rows. A test steers the location
 * result through system properties. tearDown clears those properties and takes the fragment off
 * the process-wide default EventBus, so neither carries into the next test.
 */
package com.lorvomex.buyer.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.home.ui.AttrSelectActivity;
import com.lorvomex.buyer.home.ui.BartenderHomeFragment;
import com.lorvomex.buyer.home.ui.ChangLocationActivity;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.home.ui.SearchActivity;
import com.lorvomex.buyer.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Fragment under test, set by every test that opens MainActivity. It stays null in the
     * attribute test, which is why tearDown checks for null.
     */
    private BartenderHomeFragment home;

    @Before
    public void setUp() {
        // The names, counts and texts asserted below depend on what this backend serves for the
        // default location.
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Tests that leave these properties unset expect the default location, so any values a
        // test sets must be removed here.
        System.clearProperty("baidu.location.addrStr");
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        // The default bus outlives a single test, so a fragment still subscribed to it is
        // unregistered here. The unregister call is made only when the fragment is actually
        // registered.
        if (home != null && EventBus.getDefault().isRegistered(home)) {
            EventBus.getDefault().unregister(home);
        }
    }

    // One fix, a page of nearby bartenders with their rows, lat/lng and the user's area saved; the ad opens its page.
    @Test
    public void homeListsNearbyBartendersAfterOneFixAndAdOpensPage() throws Exception {
        TestSupport.login();
        // The lambda configures nothing, so MainActivity starts as a plain launcher start with the
        // session created by login().
        MainActivity main = (MainActivity) TestSupport.startFromLauncher(a -> { });
        home = home(main);
        // The first page holds 10 rows while the header counts 11 in range, so the eleventh row
        // only arrives through load more, as the paging test shows.
        waitFor(() -> rows().getCount() == 10);
        assertEquals("王府井大街\n在王府井百货大楼附近", home.toolbarTitle.getText().toString());
        // The count line is filled by its own answer, so it is polled rather than read right after
        // the rows appear.
        waitFor(() -> "距离5公里内共有11家酒水商".equals(text(header(R.id.numberText))));

        // row() builds a fresh row view from the wrapped adapter, so the checks do not depend on
        // the list having been laid out.
        View first = row(0);
        assertEquals("周师傅", text(first.findViewById(R.id.bartenderName)));
        assertEquals("空闲中", text(first.findViewById(R.id.sendType)));
        assertEquals("约30分钟送达", text(first.findViewById(R.id.arriveTime)));
        // The distance is computed from the location, so only its shape is checked: a number
        // followed by the metre unit.
        assertTrue(text(first.findViewById(R.id.distance)).matches("距离\\d+米"));
        assertTrue(text(first.findViewById(R.id.productPrice01)).startsWith("¥88"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.productLayout03).getVisibility());
        // Row 3 is a resting bartender. Its arrival time shows as unknown and its second product
        // slot is INVISIBLE, so the row keeps its height.
        View offline = row(3);
        assertEquals("王师傅", text(offline.findViewById(R.id.bartenderName)));
        assertEquals("休息中", text(offline.findViewById(R.id.sendType)));
        assertEquals("未知", text(offline.findViewById(R.id.arriveTime)));
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.productLayout02).getVisibility());

        // The default location is stored on App; the 1e-9 tolerance only absorbs double rounding.
        assertEquals(39.919592, App.getInstance().getLatitude(), 1e-9);
        assertEquals(116.417534, App.getInstance().getLongitude(), 1e-9);
        // The area is resolved after the location arrives, so its id is polled before the area
        // name is compared.
        waitFor(() -> App.getInstance().getUserInfo().AreaId == 110101);
        assertEquals("东城区", App.getInstance().getUserInfo().AreaName);

        View ad = header(R.id.adImage);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        // nextStarted returns the intent the ad click started. It must target WebViewActivity and
        // carry the configured ad URL as "url_link".
        Intent web = TestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(App.getInstance().appConfig.ADURL, web.getStringExtra("url_link"));
    }

    // A fix without address and a fix with no bartenders around get their own empty tips.
    @Test
    public void emptyListTellsFailedFixFromNoBartenders() {
        // An empty address makes the location count as failed, which brings the error toast, the
        // pull-to-locate title and the failure tip.
        System.setProperty("baidu.location.addrStr", "");
        home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> home.getView().findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(App.getInstance().getString(R.string.toast_location_error), ShadowToast.getTextOfLatestToast());
        assertEquals("下拉重新定位", home.toolbarTitle.getText().toString());
        assertEquals("定位失败，无法查找附近的酒水商", text(home.getView().findViewById(R.id.tip_bartender_home)));

        // Second half: the address is cleared and coordinates with no bartenders nearby are set.
        // onRefresh locates again, the tip switches to the no-bartenders text and the header count
        // line is hidden.
        System.clearProperty("baidu.location.addrStr");
        System.setProperty("baidu.location.lat", "30.0");
        System.setProperty("baidu.location.lng", "120.0");
        home.onRefresh();
        waitFor(() -> "附近暂无酒水商".equals(text(home.getView().findViewById(R.id.tip_bartender_home))));
        assertEquals(View.INVISIBLE, header(R.id.numberText).getVisibility());
    }

    // Paging: 10 a page, load more appends the rest and stops, pull to refresh starts again from page 1.
    @Test
    public void pagesLoadMoreAndRefreshFromFirstPage() {
        home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> rows().getCount() == 10);
        // The last item of the header-wrapping adapter is the load-more footer.
        // HeaderViewListAdapter hands back the footer view itself, so this reference shows later
        // visibility changes.
        View footer = list().getAdapter().getView(list().getAdapter().getCount() - 1, null, list());
        // The footer stays INVISIBLE after a full page. Once the second page brings the single
        // remaining row (11 in range, 10 per page), it becomes VISIBLE.
        waitFor(() -> footer.getVisibility() == View.INVISIBLE);
        home.onLoadMore();
        waitFor(() -> rows().getCount() == 11);
        assertEquals("何师傅", name(10));
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        // Setting refreshing by hand stands for the pull gesture, so waiting for it to drop tells
        // that the refresh answer has been handled.
        swipe().setRefreshing(true);
        home.onRefresh();
        waitFor(() -> !swipe().isRefreshing());
        // settle() lets the delayed list update run. Without it the count could still read 11 from
        // before the refresh.
        settle();
        assertEquals(10, rows().getCount());
        assertEquals("周师傅", name(0));
    }

    // Each sort choice reloads the list in its order; "distance" sorts by distance.
    @Test
    public void sortPopupReordersList() {
        home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> rows().getCount() == 10);
        // Each sortBy reloads the list in the chosen order, so the first name changes with the
        // choice and the filter button shows the chosen label.
        sortBy(R.id.sale);
        assertEquals("销量最高", text(header(R.id.filterBtn)));
        assertEquals("林小姐", name(0));
        sortBy(R.id.score);
        assertEquals("陈先生", name(0));
        // Distance order puts back the order the list had on first load, with the same first row.
        sortBy(R.id.distance);
        assertEquals("距离最近", text(header(R.id.filterBtn)));
        assertEquals("周师傅", name(0));
        assertEquals("林小姐", name(1));
        assertEquals(10, rows().getCount());
    }

    // The title opens the place search of the located city; a picked place reloads the list there, and a sort
    // keeps that place; reset locates again.
    @Test
    public void changeLocationReloadsAtPickedPlaceAndResetLocatesAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = home(main);
        waitFor(() -> rows().getCount() == 10);
        // Clicking the title starts ChangLocationActivity with the located city passed as "obj".
        home.toolbarTitle.performClick();
        Intent open = TestSupport.nextStarted();
        assertEquals("北京市", open.getStringExtra("obj"));
        ChangLocationActivity change = TestSupport.launch(open);
        ((EditText) change.findViewById(R.id.searchEdit)).setText("国贸");
        change.findViewById(R.id.searchBtn).performClick();
        ListView places = (ListView) change.findViewById(R.id.listview);
        // The places list is header-wrapped too, so the search hit is counted on the wrapped
        // adapter.
        waitFor(() -> ((HeaderViewListAdapter) places.getAdapter()).getWrappedAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        assertTrue(change.isFinishing());
        Intent result = shadowOf(change).getResultIntent();
        assertEquals("北京市朝阳区建国门外大街1号", result.getStringExtra("obj"));
        // The picked address comes back as "obj". Handing that result to main makes the fragment
        // reload: 6 rows near the picked place, with the address as title.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        waitFor(() -> rows().getCount() == 6);
        assertEquals("北京市朝阳区建国门外大街1号", home.toolbarTitle.getText().toString());
        assertEquals("李女士", name(0));
        // A sort after picking still loads around the picked place: 6 rows, not the 10 found at
        // the located position.
        sortBy(R.id.score);
        assertEquals(6, rows().getCount());

        // Reset finishes the screen. No result is handed to main here, yet the list goes back to
        // the 10 rows at the located position.
        ChangLocationActivity again = TestSupport.launch(open);
        again.findViewById(R.id.resetLayout).performClick();
        assertTrue(again.isFinishing());
        waitFor(() -> rows().getCount() == 10);
        assertTrue(home.toolbarTitle.getText().toString().startsWith("王府井大街"));
    }

    // The search screen lists hot keywords and brands; a hot keyword filters the home list.
    @Test
    public void hotKeywordFiltersHomeList() throws Exception {
        home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> rows().getCount() == 10);
        home.getView().findViewById(R.id.toolbarRight).performClick();
        SearchActivity search = TestSupport.launch(TestSupport.nextStarted());
        ViewGroup hotkeys = (ViewGroup) search.findViewById(R.id.hotkeyGroup);
        // Hot keywords and brands load asynchronously. Brands are checked only after the hot
        // keywords are in, and each group shows 4 entries.
        waitFor(() -> hotkeys.getChildCount() == 4);
        assertEquals(4, ((ViewGroup) search.findViewById(R.id.brandGroup)).getChildCount());
        View sparkling = hotkeys.getChildAt(1);
        assertEquals("起泡酒", text(sparkling));
        // Clicking the second hot keyword finishes the search screen, and the home list filters
        // down to 2 rows.
        sparkling.performClick();
        assertTrue(search.isFinishing());
        waitFor(() -> rows().getCount() == 2);
        assertEquals("林小姐", name(0));
        assertEquals("王师傅", name(1));
    }

    // Attribute values from the server, one choice per attribute, the summary follows the checks.
    @Test
    public void attributeChoiceIsSingleInGroupAndSummarised() {
        // The attribute screen runs on its own here, so no home fragment is set.
        AttrSelectActivity attrs = Robolectric.buildActivity(AttrSelectActivity.class).setup().get();
        ViewGroup container = (ViewGroup) attrs.findViewById(R.id.attrContainer);
        // All 6 container children must be built before indexing. The test uses children 1 and 3
        // as check groups.
        waitFor(() -> container.getChildCount() == 6);
        ViewGroup type = (ViewGroup) container.getChildAt(1);
        CheckBox red = (CheckBox) type.getChildAt(0);
        CheckBox white = (CheckBox) type.getChildAt(1);
        CheckBox france = (CheckBox) ((ViewGroup) container.getChildAt(3)).getChildAt(0);
        TextView summary = (TextView) attrs.findViewById(R.id.selectedText);
        red.performClick();
        assertEquals("红葡萄酒", text(summary));
        // Checking a second value in the same group unchecks the first, so each attribute keeps at
        // most one choice.
        white.performClick();
        assertTrue(!red.isChecked());
        france.performClick();
        assertEquals("白葡萄酒 法国", text(summary));
        // Unchecking white leaves only the country value in the summary. The summary joins the
        // checked values with a space, in container order.
        white.performClick();
        assertEquals("法国", text(summary));
        assertTrue(france.isChecked());
    }

    /**
     * Opens the sort popup from the header's filter button and clicks the choice in the popup
     * Robolectric saw opened last. It then waits until the reload ends and the delayed list update
     * runs.
     */
    private void sortBy(int choice) {
        header(R.id.filterBtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        waitFor(() -> !swipe().isRefreshing());
        settle();
    }

    /** Lets answers still on their way arrive and the delayed list update run. */
    private static void settle() {
        // Unlike waitFor there is no condition: the main looper advances in 100 ms steps until 600
        // ms of wall-clock time have passed.
        long end = System.currentTimeMillis() + 600;
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return System.currentTimeMillis() > end;
        });
    }

    private static BartenderHomeFragment home(Activity main) {
        // Finds the home tab among the activity's support fragments and fails the test when none
        // is attached.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BartenderHomeFragment) {
                return (BartenderHomeFragment) fragment;
            }
        }
        throw new AssertionError("no home fragment");
    }

    private ListView list() {
        return (ListView) home.getView().findViewById(R.id.listview);
    }

    private SwipeRefreshLayout swipe() {
        // The SwipeRefreshLayout is reached as the parent of the load-more layout, so this cast
        // breaks if that nesting changes.
        return (SwipeRefreshLayout) home.getView().findViewById(R.id.loadmoreLayout).getParent();
    }

    private ListAdapter rows() {
        // Unwrapping drops the header and footer, so counts and positions refer to bartender rows
        // only. For example, 10 rows here means the outer adapter holds 12 items.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        return rows().getView(position, null, list());
    }

    private String name(int position) {
        return text(row(position).findViewById(R.id.bartenderName));
    }

    private View header(int id) {
        // Position 0 of the outer adapter is the header view. HeaderViewListAdapter returns that
        // view itself, so lookups see its current state.
        return list().getAdapter().getView(0, null, list()).findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Each round advances the main looper by 100 ms of scheduled time, so posted and delayed work
     * runs before the condition is checked again. When to give up is left to
     * TestSupport.idleUntil.
     */
    private static void waitFor(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
