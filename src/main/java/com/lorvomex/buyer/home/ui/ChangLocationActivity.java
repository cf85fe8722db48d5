/*
 * Searches for places in the city passed to start and returns the chosen place to the fragment
 * that opened this page. start puts the city, latitude and longitude in the extras "obj", "extra"
 * and "other". onLoadMore searches the city for the keyword stored as searchEdit's tag, at page
 * pageNum. onGetPoiResult adds each page to pois, which the adapter shares, and tells the list
 * whether more pages are left. A tapped item goes back with RESULT_OK under the same three extra
 * keys.
 */
package com.lorvomex.buyer.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.draroro.lib.widget.ClearEditText;
import com.draroro.lib.widget.pulltofresh.PullRefreshListener;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换收货位置：在定位城市内搜索地点，选中后把地址和经纬度返回首页
 */
public class ChangLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnGetPoiSearchResultListener, PullRefreshListener {

    ClearEditText searchEdit;
    PoiSearch poiSearch;
    /**
     * Page the next search asks for; onGetPoiResult clears pois when it is 1 and adds one after
     * each result.
     */
    int pageNum;
    /**
     * Total matches reported by the last result; loadMoreFinish compares it with pois.size().
     */
    private int totalPoiNum;
    private RefreshLoadMoreListFrameLayout refreshLayout;
    private PoiInfoAdapter adapter;
    private ArrayList<PoiInfo> pois = new ArrayList<>();

    /**
     * 打开切换位置页，结果以请求码256返回给fragment
     */
    public static void start(Activity activity, Fragment fragment, String city, double latitude, double longitude) {
        Intent intent = new Intent(activity, ChangLocationActivity.class);
        intent.putExtra("obj", city);
        intent.putExtra("extra", latitude);
        intent.putExtra("other", longitude);
        // Started through the fragment, so the result with request code 256 is delivered to that
        // fragment.
        fragment.startActivityForResult(intent, 256);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_location);
        initToolbar();

        searchEdit = (ClearEditText) findViewById(R.id.searchEdit);
        findViewById(R.id.searchBtn).setOnClickListener(new PoiSearchClickListener(this));
        findViewById(R.id.resetLayout).setOnClickListener(new LocationResetClickListener(this));

        refreshLayout = (RefreshLoadMoreListFrameLayout) findViewById(R.id.refreshLayout);
        // Set even though pull-down is turned off, because load-more calls the same listener.
        refreshLayout.setOnRefreshListener(this);
        // Only scrolling to the end of the list starts a search from this view, through
        // onLoadMore.
        refreshLayout.disableRefresh();
        ListView listView = (ListView) refreshLayout.findViewById(R.id.listview);
        adapter = new PoiInfoAdapter(this, this, pois);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    protected void onDestroy() {
        poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
    }

    // 加载下一页
    @Override
    public void onLoadMore() {
        String keyword = (String) searchEdit.getTag();
        // The city is the "obj" extra that start put in the intent.
        poiSearch.searchInCity(new PoiCitySearchOption().city(getIntent().getStringExtra("obj")).keyword(keyword).pageNum(pageNum));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        dismissProgress();
        // 新的搜索，清除上次的结果
        if (pageNum == 1) {
            pois.clear();
        }
        List<PoiInfo> list = result.getAllPoi();
        if (list != null && list.size() > 0) {
            pois.addAll(list);
        }
        totalPoiNum = result.getTotalPoiNum();
        pageNum++;
        // With 25 matches in total and 10 shown, hasMore is true; once all 25 are shown it is
        // false and load-more stops.
        refreshLayout.loadMoreFinish(false, totalPoiNum > pois.size());
        if (pois.size() == 0) {
            showToast("没有搜索到");
        }
        // Hands the adapter the same list it was built with, after this page was added.
        adapter.setItems(pois);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter, so the position follows the adapter's order.
        PoiInfo poi = (PoiInfo) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        // Same keys as start uses: "obj" holds the address, "extra" the latitude and "other" the
        // longitude.
        intent.putExtra("obj", poi.address);
        intent.putExtra("extra", poi.location.latitude);
        intent.putExtra("other", poi.location.longitude);
        setResult(RESULT_OK, intent);
        finish();
    }
}
