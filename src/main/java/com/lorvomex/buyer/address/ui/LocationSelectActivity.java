/*
 * Lets the user pick a delivery location on a Baidu map and returns it as a LocationEntity in the
 * "obj" extra with RESULT_OK, to a caller that started it under request code 256. Only the first
 * fix from the location client is used: it centres the map at zoom 18, places both markers and
 * reverse-geocodes that point. Every finished map movement reverse-geocodes the new centre. Each
 * geocode result sets the city and fills a header row plus a list of nearby POIs. A keyword search
 * in that city fills a second, paged list that is shown as an overlay and closed by Back.
 */
package com.lorvomex.buyer.address.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.LocationEntity;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.widget.ClearEditText;
import com.draroro.lib.widget.pulltofresh.PullRefreshListener;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BDLocationListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener, PullRefreshListener {

    private LinearLayout rootLayout;
    private MapView mapView;
    private ImageView centerIcon;
    private ImageView myLocationButton;

    private LocationClient locationClient;
    private BDLocation lastLocation;
    /**
     * The city comes from the first fix and from each successful geocode, and a keyword search
     * needs it to be non-empty.
     */
    private String city;
    private Toolbar searchToolbar;
    private ClearEditText searchInput;

    private ListView poiListView;
    private ProgressBar progressBar;
    private PoiAdapter nearbyAdapter;
    private LinearLayout headerView;
    private TextView headerAddress;
    private TextView headerName;

    private ArrayList<PoiInfo> nearbyPois = new ArrayList<PoiInfo>();

    private Marker myLocationMarker;
    private Marker selectedMarker;

    private BaiduMap baiduMap = null;
    private GeoCoder geoCoder = null;
    private PoiSearch poiSearch = null;
    /**
     * Only the first location callback does any work, because it clears this flag.
     */
    boolean firstLocate = true;

    /**
     * Both icons are created with the activity and recycled in onDestroy.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location);
    private BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_location);

    RefreshLoadMoreListFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;

    /**
     * Search results accumulate across pages here. pageNum is the next page to request,
     * totalPoiNum is the total the search reports, and poiCount is the count loaded so far.
     */
    private ArrayList<PoiInfo> searchPois = new ArrayList<>();
    private PoiAdapter poiListAdapter;
    private int pageNum;
    private int totalPoiNum;
    private int poiCount;

    /**
     * Both name and street take the street, while address and coordinates come from the geocoded
     * point. The result is stored as the header's tag and cast back in onItemClick.
     */
    private Object toLocationEntity(ReverseGeoCodeResult result) {
        LocationEntity entity = new LocationEntity();
        entity.address = result.getAddress();
        entity.name = result.getAddressDetail().street;
        entity.province = result.getAddressDetail().province;
        entity.city = result.getAddressDetail().city;
        entity.district = result.getAddressDetail().district;
        entity.street = result.getAddressDetail().street;
        entity.latitude = result.getLocation().latitude;
        entity.longitude = result.getLocation().longitude;
        return entity;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LocationSelectActivity.class);
        activity.startActivityForResult(intent, 256);
    }

    /**
     * The higher zIndex keeps the my-location marker above the selected marker when they overlap,
     * as they do at the first fix, where both get the same point.
     */
    private void addMarkers(LatLng myLocation, LatLng selectedLocation) {

        // 增加myLocationMarker
        MarkerOptions myLocationOption = new MarkerOptions().position(myLocation).icon(myLocationIcon)
                .zIndex(9).draggable(false);
        myLocationMarker = (Marker) baiduMap.addOverlay(myLocationOption);

        // 增加selectedMarker
        MarkerOptions selectedOption = new MarkerOptions().position(selectedLocation).icon(selectedIcon)
                .zIndex(8).draggable(false);
        selectedMarker = (Marker) baiduMap.addOverlay(selectedOption);
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        mapView = (MapView) findViewById(R.id.mapView);
        centerIcon = (ImageView) findViewById(R.id.centerlocation);
        myLocationButton = (ImageView) findViewById(R.id.mylocation);
        poiListView = (ListView) findViewById(R.id.listviewPoi);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // The centre icon stays hidden until the first fix positions it.
        centerIcon.setVisibility(View.GONE);

        // The header uses the POI row layout and sits at position 0 of poiListView, ahead of the
        // nearby POIs.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_location_select_listitem, null);
        headerAddress = (TextView) headerView.findViewById(R.id.address);
        headerName = (TextView) headerView.findViewById(R.id.name);
        headerName.setTextColor(getResources().getColor(R.color.baseRed));
        poiListView.addHeaderView(headerView);
        poiListView.setOnItemClickListener(this);
        nearbyAdapter = new PoiAdapter(this, this, nearbyPois);
        poiListView.setAdapter(nearbyAdapter);

        searchToolbar = (Toolbar) findViewById(R.id.toolbar);
        searchInput = (ClearEditText) searchToolbar.findViewById(R.id.toolbar_search);
        searchInput.setHint(R.string.hint_searchPoi);
        setSupportActionBar(searchToolbar);
        searchToolbar.setNavigationOnClickListener(new BackClickListener(this));

        if (toolbarTitle != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        refreshLayout = (RefreshLoadMoreListFrameLayout) findViewById(R.id.refreshLayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreLayout);
        listView = (ListView) findViewById(R.id.listview);

        poiListAdapter = new PoiAdapter(this, this, searchPois);
        listView.setAdapter(poiListAdapter);
        listView.setOnItemClickListener(this);

        // The search overlay stays hidden until a search returns results. Pull-to-refresh is
        // disabled, so only load-more drives it.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setBackgroundResource(R.color.white);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.disableRefresh();
        searchInput.setOnClickListener(new ShowSearchClickListener(this));
    }

    /**
     * The map must exist before the location client starts, because onReceiveLocation uses
     * baiduMap and mapView.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        locationClient = App.getInstance().createLocationClient(this);
        locationClient.registerLocationListener(this);
        locationClient.start();

        // Geo Search
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // POI Search
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * For example, a new search requests page 1, and then pageNum becomes 2 for the next
     * load-more. With a total of 45 and 10 loaded, load-more stays enabled. An empty result only
     * shows a toast and leaves the overlay as it was.
     */
    private void updatePoiList() {
        pageNum++;
        if (searchPois != null) {
            poiCount = searchPois.size();
        }
        if (totalPoiNum <= poiCount) {
            refreshLayout.loadMoreFinish(false, false);
        } else {
            refreshLayout.loadMoreFinish(false, true);
        }
        if (poiCount == 0) {
            showToast("没有搜索到");
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            poiListAdapter.setItems(searchPois);
        }
    }

    // 下拉更新
    @Override
    public void onRefresh() {

    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // The keyword is read from the tag saved when the search started, not from the current
        // text, so load-more continues the same query even after the input is edited.
        String keyword = (String) searchInput.getTag();
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageNum));
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search overlay, and only a second Back leaves the screen.
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);

        initViews();
        initMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_location_select, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // mapView is cleared below, so a location fix that arrives late is dropped by the null
        // check in onReceiveLocation.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        geoCoder.destroy();
        poiSearch.destroy();
        mapView.onDestroy();
        mapView = null;

        myLocationIcon.recycle();
        selectedIcon.recycle();

        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    /**
     * Each page is appended to the earlier results, and a null or empty page adds nothing. The
     * total is refreshed from every result before the load state is updated.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        App.logger.info(result.toString());
        List<PoiInfo> pois = result.getAllPoi();
        if (pois != null && pois.size() > 0) {
            if (searchPois == null) {
                searchPois = new ArrayList<>();
            }
            searchPois.addAll(pois);
        }
        totalPoiNum = result.getTotalPoiNum();
        updatePoiList();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {// 反地理编码
        // The spinner is hidden whatever the outcome; on an error the nearby list is hidden as
        // well.
        progressBar.setVisibility(View.GONE);
        poiListView.setVisibility(View.VISIBLE);
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            city = result.getAddressDetail().city;

            headerAddress.setText(result.getAddress());
            headerName.setText(getString(R.string.currentLocation, result.getAddressDetail().street));
            headerView.setTag(toLocationEntity(result));
            // The selected marker moves to the point the geocoder resolved.
            selectedMarker.setPosition(result.getLocation());

            List<PoiInfo> pois = result.getPoiList();
            nearbyPois.clear();
            if (pois != null && pois.size() > 0) {
                nearbyPois.addAll(pois);
            }
            nearbyAdapter.setItems(nearbyPois);
        } else {
            poiListView.setVisibility(View.GONE);
            showToast("定位失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationEntity entity = null;
        // Position 0 counts as the header only in poiListView; in the search list it is the first
        // result. The header's tag is null until a geocode has succeeded.
        if (position == 0 && parent == poiListView) {
            // 来自头部的地址
            entity = (LocationEntity) headerView.getTag();
        } else {
            // getItem is given the raw position, so the adapter the list returns is trusted to
            // account for the header row. The header's entity is reused and modified: its
            // province, city and district from the last geocode are kept, while address, name and
            // coordinates take the POI's values.
            PoiInfo poi = (PoiInfo) parent.getAdapter().getItem(position);
            entity = (LocationEntity) headerView.getTag();
            if (entity == null) {
                entity = new LocationEntity();
            }
            entity.address = poi.address;
            entity.name = poi.name;
            entity.latitude = poi.location.latitude;
            entity.longitude = poi.location.longitude;
        }
        Intent intent = new Intent();
        intent.putExtra("obj", entity);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 用户移动了地图
        // 重新定位
        LatLng center = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
        progressBar.setVisibility(View.VISIBLE);
        poiListView.setVisibility(View.GONE);
        // The nearby list is hidden and the spinner shown until this geocode result arrives.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_search) {
            String keyword = DeviceUtil.getTextTrimmed(searchInput);
            // Without a keyword or a known city, nothing is searched, but the item still counts as
            // handled.
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(city)) {
                pageNum = 1;
                // 新的搜索，清除上次的结果
                if (searchPois != null) {
                    searchPois.clear();
                }
                poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageNum));
                // The keyword is saved on the input so onLoadMore can request further pages of the
                // same search.
                searchInput.setTag(keyword);
            }
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || mapView == null)
            return;
        if (firstLocate) {
            firstLocate = false;
            // The map-move listener is registered only from the first fix onward.
            baiduMap.setOnMapStatusChangeListener(this);

            lastLocation = location;
            city = location.getCity();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));// 将地图显示到经纬度位置
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));// 缩放比
            myLocationButton.setVisibility(View.VISIBLE);
            centerIcon.setVisibility(View.VISIBLE);
            addMarkers(latLng, latLng);

            // 调整centerIcon的位置
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerIcon.getLayoutParams();
            // The centre icon is raised so that it sits above the map's midpoint. For example,
            // with a map 1000 px tall, a centre icon 60 px tall and a selected icon 40 px tall,
            // the top margin is 500 - 60 - 20 = 420. This depends on the map view already having
            // been measured.
            params.topMargin = mapView.getHeight() / 2 - ContextCompat.getDrawable(this, R.drawable.ic_center_location).getIntrinsicHeight() - ContextCompat.getDrawable(this, R.drawable.ic_selected_location).getIntrinsicHeight() / 2;
            centerIcon.setLayoutParams(params);
            selectedMarker.setPosition(latLng);

            // 启动反地理编码
            progressBar.setVisibility(View.VISIBLE);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

    }
}
