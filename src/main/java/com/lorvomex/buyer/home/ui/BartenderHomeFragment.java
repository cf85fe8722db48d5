/*
 * Home screen that lists nearby bartenders with pull-to-refresh and paging. A single request
 * object holds the location, sort and filter criteria. Filter choices, bus events, a chosen
 * address and location fixes each rebuild or update that request and then trigger a refresh. A
 * refresh resets to page 1 and either starts a location fix, when the request has no coordinates,
 * or loads at once; the fix callback fills in the coordinates and then loads.
 * NearbyBartenderCallback fills the shared list and counts and calls updateLoadMoreState, which
 * advances the page and schedules UpdateListRunnable to refresh the adapter.
 */
package com.lorvomex.buyer.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseFragment;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.SortType;
import com.lorvomex.buyer.entity.BartenderEntity;
import com.lorvomex.buyer.entity.ProductActParamsEntity;
import com.lorvomex.buyer.event.NearbyBartenderResult;
import com.lorvomex.buyer.home.widget.FilterPopupWindow;
import com.lorvomex.buyer.home.widget.OnFilterSelectedListener;
import com.lorvomex.buyer.network.request.GetNearbyBartenderRequest;
import com.lorvomex.buyer.product.ui.ProductActivity;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.ImageLoaderUtils;
import com.draroro.lib.util.TextHighlighter;
import com.draroro.lib.widget.pulltofresh.PullRefreshListener;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import de.greenrobot.event.Subscribe;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

/**
 * 首页Fragment
 */

public class BartenderHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        BDLocationListener, OnFilterSelectedListener, PullRefreshListener {
    RefreshLoadMoreListFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    BartenderAdapter adapter;

    /**
     * The next page to ask for. onRefresh sets it to 1, and each response increments it, so after
     * page 1 loads it holds 2 for load-more.
     */
    int pageIndex;
    /**
     * The number of bartenders held after the last response; it is compared with totalCount to
     * decide whether more pages exist.
     */
    long itemCount;
    /**
     * The total number of matches reported by the last successful response.
     */
    long totalCount;
    /**
     * The distance value from the last result, shown in the header count text.
     */
    float distance;
    /**
     * The last known coordinates, taken from a location fix or a chosen address. They stay null
     * until one of these arrives, and UpdateListRunnable uses that to tell a failed fix from an
     * empty result.
     */
    Double latitude; // 纬度
    Double longitude; // 经度
    private LocationClient locationClient;
    private ImageView adImage;
    TextView numberText;
    TextView filterButton;
    /**
     * Created on the first tap by FilterClickListener and reused afterwards.
     */
    FilterPopupWindow filterPopup;
    /**
     * The current query: coordinates, sort, brand, keyword and attribute filters. It is replaced
     * whenever the criteria change and is reused for paging and item clicks.
     */
    GetNearbyBartenderRequest request;
    /**
     * The rows shown by the adapter. They are cleared when page 1 of a successful response arrives
     * and appended to for later pages.
     */
    ArrayList<BartenderEntity> bartenders = new ArrayList<>();
    TextView tipText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home, container, false);
        bindToolbar(contentView);

        setupViews(contentView);

        // The location client must exist before the first refresh, because onRefresh starts it
        // when the request has no coordinates.
        initLocation();
        // Registered before the delayed first refresh, so search or reset requests posted on the
        // bus are handled from this point on.
        registerEventBus();

        // 延后刷新数据
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 200);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The bus listener is removed and the location client is stopped here, so no event or fix
        // reaches views that are gone.
        unregisterEventBus();

        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }

        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(NearbyBartenderResult event) {
        request = event.request;

        // If the posted request carries any filter or sort, the current coordinates are copied
        // into it. A bare request, such as the one the reset button sends, keeps null coordinates,
        // so the following refresh starts a new location fix.
        if (request.BrandId != null || request.HotKeyword != null
                || request.LstProductAttributeValue != null || request.NearBartenderSearchOrderBy != null) {
            // 沿用当前经纬度
            request.Latitude = latitude;
            request.Longitude = longitude;
        }

        refreshLayout.autoRefresh();
    }

    /**
     * 打开搜索页
     */
    @Override
    public void onToolbarRightClick() {
        SearchActivity.start(getActivity());
    }

    @Override
    public void onFilterSelected(int index, String showText) {
        // The index is the chosen popup row. Rows 0 and 1 both sort by distance, 2 by sales volume
        // and 3 by score. Each builds a fresh request that drops brand, keyword and attribute
        // filters but keeps the coordinates. Any other index does nothing.
        switch (index) {
            case 0:
                filterButton.setText(showText);
                request = new GetNearbyBartenderRequest();
                request.Latitude = latitude;
                request.Longitude = longitude;
                request.NearBartenderSearchOrderBy = SortType.Distance.getValue();
                refreshLayout.autoRefresh();
                break;
            case 1:
                filterButton.setText(showText);
                request = new GetNearbyBartenderRequest();
                request.Latitude = latitude;
                request.Longitude = longitude;
                request.NearBartenderSearchOrderBy = SortType.Distance.getValue();
                refreshLayout.autoRefresh();
                break;
            case 2:
                filterButton.setText(showText);
                request = new GetNearbyBartenderRequest();
                request.Latitude = latitude;
                request.Longitude = longitude;
                request.NearBartenderSearchOrderBy = SortType.SalesVolume.getValue();
                refreshLayout.autoRefresh();
                break;
            case 3:
                filterButton.setText(showText);
                request = new GetNearbyBartenderRequest();
                request.Latitude = latitude;
                request.Longitude = longitude;
                request.NearBartenderSearchOrderBy = SortType.Score.getValue();
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header view, so the item is read through the list's own adapter
        // rather than from bartenders. The header position yields no bartender and is skipped by
        // the null check.
        BartenderEntity entity = (BartenderEntity) parent.getAdapter().getItem(position);
        if (entity != null) {
            // The product page receives the current query, so it keeps the same location, sort and
            // filters.
            ProductActParamsEntity params = new ProductActParamsEntity();
            params.DealerId = entity.UserId;
            params.Latitude = request.Latitude;
            params.Longitude = request.Longitude;
            params.BrandId = request.BrandId;
            params.HotKeyword = request.HotKeyword;
            params.NearBartenderSearchOrderBy = request.NearBartenderSearchOrderBy;
            params.LstProductAttributeValue = request.LstProductAttributeValue;
            ProductActivity.start(getActivity(), params, entity);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (!isHidden()) {// 只有首页可见才刷新数据
            // A fix with no address string counts as failed even if it has coordinates. The
            // refresh is ended and updateLoadMoreState runs, so the list shows its empty or
            // location-failure state.
            if (null == bdLocation || null == bdLocation.getAddrStr()) {
                // 定位失败，提示下拉重新定位
                showToast(R.string.toast_location_error);
                toolbarTitle.setText("下拉重新定位");
                stopRefresh();
                updateLoadMoreState();
            } else {
                // 定位完成
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();

                String street;
                // When the fix has no street name, the full address is used instead.
                if (TextUtils.isEmpty(bdLocation.getStreet())) {
                    street = bdLocation.getAddress().address;
                } else {
                    street = bdLocation.getStreet();
                }
                if (!TextUtils.isEmpty(bdLocation.getLocationDescribe())) {
                    // 显示带locationDesc的文字
                    String fullText = street + "<br>" + bdLocation.getLocationDescribe();
                    fullText = Html.fromHtml(fullText).toString();
                    TextHighlighter.setSizedText(toolbarTitle,
                            fullText, bdLocation.getLocationDescribe(), DeviceUtil.dp2px(11.0F));
                } else {
                    toolbarTitle.setText(street);
                }
                // The city is kept in the title's tag; LocationClickListener opens the address
                // picker only when this tag is set, that is, after a successful fix.
                toolbarTitle.setTag(bdLocation.getCity());

                // The client is stopped after one good fix, so the listener is not called again
                // until onRefresh restarts it.
                if (locationClient != null && locationClient.isStarted()) {
                    locationClient.stop();
                }

                // 设置经纬度以供全局调用
                App.getInstance().setLatitude(latitude.doubleValue());
                App.getInstance().setLongitude(longitude.doubleValue());

                // 更新请求参数, 重新获取调酒师
                request.Latitude = latitude;
                request.Longitude = longitude;
                onLoad();

                // 保存定位的省市县信息
                App.getInstance().updateUserArea(bdLocation.getProvince(),
                        bdLocation.getCity(), bdLocation.getDistrict());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad header is shown and made clickable only when the config has an ad image;
        // otherwise this method changes nothing.
        if (App.getInstance().appConfig != null && !TextUtils.isEmpty(App.getInstance().appConfig.ADIMAGE)) {
            ImageLoaderUtils.displayImage(adImage, App.getInstance().buildPicUrl(App.getInstance().appConfig.ADIMAGE), R.color.white);
            adImage.setVisibility(View.VISIBLE);
            adImage.setOnClickListener(new AdClickListener(this));
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more reuses onLoad with the pageIndex left by the previous response.
        onLoad();
    }

    @Override
    public void onRefresh() {
        // Back to the first page; NearbyBartenderCallback clears the old rows when this page
        // arrives.
        pageIndex = 1;

        // When both coordinates are null, the location client is restarted to get a fix, and
        // loading waits for onReceiveLocation. If the client is null, nothing is started here.
        if (null == request.Latitude && null == request.Longitude) {
            if (locationClient != null) {
                if (locationClient.isStarted()) {
                    locationClient.stop();
                }

                toolbarTitle.setText(R.string.locationing);
                locationClient.start();
            }
        } else {
            onLoad();
        }
    }

    @Override
    public void onLoad() {
        // A default request is built from the current coordinates if none exists. The account,
        // page and page size of 10 are then set on whichever request is current.
        if (request == null) {
            request = new GetNearbyBartenderRequest();
            request.username = App.getInstance().getLoginAccount();
            request.Latitude = latitude;
            request.Longitude = longitude;
        }
        request.username = App.getInstance().getLoginAccount();
        request.CurrentPage = pageIndex;
        request.PageSize = 10;
        // The callback holds this fragment and updates its list and paging state when the response
        // arrives.
        request.action(new NearbyBartenderCallback(this));
    }

    private void setupViews(View contentView) {
        refreshLayout = (RefreshLoadMoreListFrameLayout) contentView.findViewById(R.id.refreshLayout);
        loadMoreContainer = (LoadMoreListViewContainer) contentView.findViewById(R.id.loadmoreLayout);
        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        // 添加广告
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_productlist, null);
        adImage = (ImageView) headerView.findViewById(R.id.adImage);
        numberText = (TextView) headerView.findViewById(R.id.numberText);
        filterButton = (TextView) headerView.findViewById(R.id.filterBtn);
        listView.addHeaderView(headerView);

        adapter = new BartenderAdapter(this, getActivity(), bartenders);
        listView.setAdapter(adapter);

        filterButton.setOnClickListener(new FilterClickListener(this));
        // Tapping the location title opens the address picker once a city is known.
        toolbarTitle.setOnClickListener(new LocationClickListener(this));

        // This empty-state layout is shown or hidden by UpdateListRunnable depending on whether
        // any rows are loaded.
        refreshLayout.setNoDataLayout(getActivity(), R.layout.layout_nodata_bartender);

        tipText = (TextView) contentView.findViewById(R.id.tip_bartender_home);
    }

    @Override
    protected void bindToolbar(View contentView) {
        super.bindToolbar(contentView);
        toolbarTitle.setText(R.string.locationing);
        toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_home_location), null,
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_down), null);

        toolbarLeft.setPadding(DeviceUtil.dp2px(8.0F), 0, 0, 0);
        toolbarLeft.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_home_logo), null, null, null);

        toolbarRight.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_menu_search), null, null, null);
    }

    private void initLocation() {
        // The listener is registered once here; later start and stop calls reuse this client.
        locationClient = App.getInstance().createLocationClient(getActivity());
        locationClient.registerLocationListener(this);
    }

    /**
     * Called after every response or failure, including a failed fix, so pageIndex also advances
     * on a failed fix (a failed request steps it back first).
     */
    final void updateLoadMoreState() {
        // After this increment, pageIndex names the next page to load.
        pageIndex++;
        if (bartenders != null) {
            itemCount = bartenders.size();
        }
        // The second argument is true only while itemCount is below totalCount. For example, 10
        // loaded of 25 gives true, while 25 of 25, or a total of 0, gives false.
        if (totalCount <= itemCount) {
            refreshLayout.loadMoreFinish(false, false);
        } else {
            refreshLayout.loadMoreFinish(false, true);
        }
        // The adapter and header text are updated only after the refresh layout's header-closing
        // delay, not at once.
        new Handler().postDelayed(new UpdateListRunnable(this), refreshLayout.getDurationToCloseHeader());
    }

    /**
     * 停止刷新动画
     */
    final void stopRefresh() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result from ChangLocationActivity. The chosen point becomes the current one, and
                // the request is replaced with a filter-free one there; a missing coordinate extra becomes 0.
                case 256:
                    String currentAddress = data.getStringExtra("obj");
                    toolbarTitle.setText(currentAddress);

                    // 更新请求参数
                    request = new GetNearbyBartenderRequest();
                    latitude = data.getDoubleExtra("extra", 0);
                    longitude = data.getDoubleExtra("other", 0);
                    request.Latitude = latitude;
                    request.Longitude = longitude;
                    // The coordinates are now non-null, so the refresh loads the list directly
                    // instead of starting a location fix.
                    refreshLayout.autoRefresh();
                    break;
            }
        }
    }

}
