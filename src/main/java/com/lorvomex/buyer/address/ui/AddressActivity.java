/*
 * Shows the logged-in user's shipping addresses in a pull-to-refresh list that loads pages of 10
 * and keeps the list in step with address change events. onCreate builds the views, starts the
 * layout's automatic refresh 200 ms later and registers for events; onDestroy unregisters.
 * onRefresh resets currentPage to 1 before requesting, while onLoadMore requests whatever page
 * currentPage already points at. updateLoadState advances that counter and decides whether more
 * pages remain by comparing totalCount with the list size. An AddressResult event either reloads
 * the whole list or removes one entry and reassigns the stored default address.
 */
package com.lorvomex.buyer.address.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.AddressEntity;
import com.lorvomex.buyer.event.AddressResult;
import com.lorvomex.buyer.network.request.GetMyAddressRequest;
import com.draroro.lib.widget.pulltofresh.PullRefreshListener;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import de.greenrobot.event.Subscribe;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity implements PullRefreshListener {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddressActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The caller's onActivityResult receives this launch under request code 16, with a true
     * boolean extra under "obj".
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("obj", true);
        activity.startActivityForResult(intent, 16);
    }

    /**
     * addresses starts null and is still null when initViews hands it to the adapter; the real
     * list reaches the adapter later through setItems.
     */
    RefreshLoadMoreListFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    AddressAdapter adapter;
    ArrayList<AddressEntity> addresses;
    /**
     * One-based page to request next: onRefresh sets it to 1 and updateLoadState adds one after
     * each load.
     */
    int currentPage;
    /**
     * totalCount is the total the server reports, and listCount is the last known size of
     * addresses, kept when addresses is null.
     */
    int totalCount;
    int listCount;

    private void initViews() {
        refreshLayout = (RefreshLoadMoreListFrameLayout) findViewById(R.id.refreshLayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreLayout);
        listView = (ListView) findViewById(R.id.listview);

        adapter = new AddressAdapter(this, this, addresses);
        listView.setAdapter(adapter);

        // 设置下拉刷新参数
        refreshLayout.setOnRefreshListener(this);
        // The no-data layout is shown or hidden by onEventMainThread, depending on whether the
        // list is empty.
        refreshLayout.setNoDataLayout(this, R.layout.layout_nodata_address);
    }

    /**
     * Every request asks for 10 items from page currentPage. For example, a refresh asks for page
     * 1, updateLoadState then moves the counter to 2, and the next load-more asks for page 2.
     */
    private void loadAddresses() {
        GetMyAddressRequest request = new GetMyAddressRequest();
        request.username = App.getInstance().getLoginAccount();
        request.CurrentPage = currentPage;
        request.PageSize = 10;
        request.action(new AddressListCallback(this));
    }

    final void finishRefreshing() {
        refreshLayout.refreshComplete();
    }

    /**
     * For example, with totalCount 23 and 20 loaded items, more remain and load-more stays
     * enabled; once 23 items are loaded, 23 <= 23 ends it. new Handler() binds to the calling
     * thread's looper, so this must run on a thread that has one.
     */
    final void updateLoadState() {
        currentPage++;
        if (addresses != null) {
            listCount = addresses.size();
        }
        if (totalCount <= listCount) {
            refreshLayout.loadMoreFinish(false, false);
        } else {
            refreshLayout.loadMoreFinish(false, true);
        }
        new Handler().postDelayed(new RefreshListRunnable(this), refreshLayout.getDurationToCloseHeader());
    }

    // 下拉更新
    @Override
    public void onRefresh() {
        // The page is reset before the request, so a pull always restarts from the first page.
        currentPage = 1;
        loadAddresses();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // This relies on updateLoadState having already advanced currentPage past the last page
        // received.
        loadAddresses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initToolbar();

        initViews();
        // The first automatic refresh waits 200 ms and runs after the views from initViews are set
        // up.
        new Handler().postDelayed(new FinishRefreshRunnable(this), 200L);
        registerEventBus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_address, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Events with null data are ignored. When selected is true, the whole list is reloaded.
     * Otherwise the entry equal to data is removed, and if it was the default, the first remaining
     * address becomes the saved default, or null when none are left.
     */
    @Subscribe
    public void onEventMainThread(AddressResult result) {
        if (result.data != null) {
            if (addresses == null) {
                addresses = new ArrayList<>();
            }
            if (result.selected) {
                refreshLayout.autoRefresh();
            } else {
                addresses.remove(result.data);
                if (((AddressEntity) result.data).IsDefault) {
                    if (addresses.size() == 0) {
                        App.getInstance().saveDefaultAddress((AddressEntity) null);
                    } else {
                        App.getInstance().saveDefaultAddress(addresses.get(0));
                    }
                }
            }
            // This runs on both branches, so after a reload request the adapter briefly shows the
            // current list until new data arrives.
            adapter.setItems(addresses);
            if (addresses.size() == 0) {
                refreshLayout.setNoDataLayoutVisible(View.VISIBLE);
            } else {
                refreshLayout.setNoDataLayoutVisible(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_addAddress) {
            // A null address opens the editor in create mode.
            AddressCreateActivity.start(this, null);
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }
}
