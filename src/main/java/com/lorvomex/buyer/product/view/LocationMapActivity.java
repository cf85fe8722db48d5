/*
 * Lets the user pick a location. It asks for fine-location permission, takes one location fix,
 * titles the screen with the city and centers a Baidu map there. After that first fix, each
 * finished map move triggers a reverse geocode. The result fills the POI list, always with a built
 * current-address entry at position 0, and stores province, city and district in a shared
 * AddressModel. Tapping a POI posts an address event on RxBus, and the boolean "extra" intent flag
 * chooses AddressChangedEvent over AddressChangeEvent. A city list loaded from a string-array
 * resource lets the user switch the view model's city, and onDestroy releases the geocoder, the
 * map view and the marker icons.
 */
package com.lorvomex.buyer.product.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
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
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ActivityLocationMapBinding;
import com.lorvomex.buyer.databinding.AdapterPoiBinding;
import com.lorvomex.buyer.event.AddressChangeEvent;
import com.lorvomex.buyer.event.AddressChangedEvent;
import com.lorvomex.buyer.location.LocationHelper;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.product.viewmodel.LocationMapViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.rxpermissions.RxPermissions;
import com.draroro.uirecyclerView.RecyclerViewHolder;
import com.draroro.util.RxBus;
import com.draroro.view.base.BaseListActivity;
import com.draroro.view.base.WrapperViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablelistview.IndexableStickyListView;

import rx.functions.Action1;

/**
 * 位置选择
 */

public class LocationMapActivity extends BaseListActivity<LocationMapViewModel>
        implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    /**
     * Set in initView and used by the map code and by onDestroy.
     */
    private ActivityLocationMapBinding binding;

    public static void start(Activity context){
        Intent intent = new Intent(context, LocationMapActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as start, but sets the "extra" flag, which makes a POI tap post AddressChangedEvent
     * instead of AddressChangeEvent; the flag is also forwarded to openSearch.
     */
    public static void startForSelect(Activity context){
        Intent intent = new Intent(context, LocationMapActivity.class);
        intent.putExtra("extra", true);
        context.startActivity(intent);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterPoiBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.adapter_poi, parent, false);
        return new PoiViewHolder(binding);
    }

    @Override
    public void initView() {
        // initMap and the click listeners read binding, so it must be set first. initList must run
        // before getLocation because updateLocation uses cityListView and cityList.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_location_map);
        setViewModel(new LocationMapViewModel(this));
        initToolbar();
        initRecyclerView();
        initList();
        initMap();
        binding.layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openSearch(getIntent().getBooleanExtra("extra", false));
            }
        });
        getLocation();
    }

    private void getLocation(){

        // If the permission is denied, the screen finishes at once; if it is granted, the loading
        // dialog stays up until the first fix arrives.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if(aBoolean){
                    showLoading((String)null);
                    LocationHelper.getInstance().requestLocation(new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation location) {
                            // The listener removes itself on its first callback, so only one fix
                            // is handled per request.
                            LocationHelper.getInstance().removeListener(this);
                            updateLocation(location);
                            hideLoading();
                        }
                    });
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    public void showLoading(String message) {
        // The dialog is created once, on first use, and cannot be closed by touching outside it;
        // the message argument is ignored.
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        hideLoading();
        loadingDialog.show();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    private void updateLocation(BDLocation location){
        // With no fix or no address text, the title reads 无法定位, cityListView.a gets cityList with
        // an empty group array, and the map is never centered or given markers.
        if(location==null||TextUtils.isEmpty(location.getAddrStr())){
            setTitle("无法定位");
            cityListView.a(cityList, new me.yokeyword.indexablelistview.c[]{});
            return;
        }
        setTitle(location.getCity());

        // The located city becomes both the city and the keyword of the view model.
        getViewModel().city = location.getCity();
        getViewModel().keyword = location.getCity();

        // Builds a single group headed 定 holding only the located city, passed along with the full
        // city list.
        List<me.yokeyword.indexablelistview.b_2> cities = new ArrayList<>();
        me.yokeyword.indexablelistview.b_2 city = new me.yokeyword.indexablelistview.b_2();
        city.a(location.getCity());
        cities.add(city);
        me.yokeyword.indexablelistview.c cityGroup = new me.yokeyword.indexablelistview.c<>("定", "当前定位城市", cities);
        cityListView.a(cityList, new me.yokeyword.indexablelistview.c[]{cityGroup});

        // Map setup runs only on the first successful fix. The move listener is registered here,
        // and the map is centered on the fix and zoomed to level 18.
        if(binding.mapView!=null&&firstLocate){
            firstLocate = false;

            baiduMap.setOnMapStatusChangeListener(this);

            selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(selectedLatLng));
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));

            binding.btnLocate.setVisibility(View.VISIBLE);
            binding.ivCenter.setVisibility(View.VISIBLE);

            // Both markers start at the fix; only the selected marker is moved later, by reverse
            // geocode results.
            addMarkers(selectedLatLng, selectedLatLng);

            // Places the center pin so its bottom sits half a selected-icon height above the map's
            // middle. For a 1000px map, a 60px center icon and a 40px selected icon: 500 - 60 - 20
            // = 420.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)binding.ivCenter.getLayoutParams();
            int height = ContextCompat.getDrawable(this, R.drawable.ic_center_location).getIntrinsicHeight();
            params.topMargin = binding.mapView.getHeight()/2-height-
                    ContextCompat.getDrawable(this,R.drawable.ic_selected_location).getIntrinsicHeight()/2;
            binding.ivCenter.setLayoutParams(params);

            selectedMarker.setPosition(selectedLatLng);

            // Starts the first reverse geocode for the fix; its result fills the POI list and the
            // address fields.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLatLng));
        }
    }

    @Override
    protected void onDestroy() {
        // These fields are set in initMap and in the field initializers, so cleanup here relies on
        // initView having run.
        super.onDestroy();
        baiduMap.setMyLocationEnabled(false);
        geoCoder.destroy();
        binding.mapView.onDestroy();
        myLocationIcon.recycle();
        selectedLocationIcon.recycle();
    }

    /*==============================地图相关===========================*/

    private GeoCoder geoCoder;
    /**
     * selectedLatLng holds the first fix and is where the locate button returns; firstLocate
     * limits updateLocation's map setup to a single run.
     */
    private BaiduMap baiduMap;
    private Marker myLocationMarker;
    private Marker selectedMarker;
    private LatLng selectedLatLng;
    boolean firstLocate = true;

    /**
     * Both marker icons are built once per activity and recycled in onDestroy.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location);
    private BitmapDescriptor selectedLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_location);

    private void initMap(){
        baiduMap = binding.mapView.getMap();
        // Turns on the map's my-location layer and hides the zoom and scale controls; geocode
        // results come back to this activity's listener methods.
        baiduMap.setMyLocationEnabled(true);
        binding.mapView.showZoomControls(false);
        binding.mapView.showScaleControl(false);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        binding.btnLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(baiduMap!=null){
                    // Re-centers on the first fix. The button is made visible only in
                    // updateLocation, after selectedLatLng is set.
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(selectedLatLng));
                }
            }
        });
    }

    private void addMarkers(LatLng myLatLng, LatLng selectedLatLng){
        // The my-location marker is drawn above the selected marker (zIndex 9 over 8).
        MarkerOptions options = new MarkerOptions().position(myLatLng)
                .icon(myLocationIcon).zIndex(9).draggable(false);
        myLocationMarker = (Marker)baiduMap.addOverlay(options);

        MarkerOptions selectedOptions = new MarkerOptions().position(selectedLatLng)
                .icon(selectedLocationIcon).zIndex(8).draggable(false);
        myLocationMarker = (Marker)baiduMap.addOverlay(options);
        selectedMarker = (Marker)baiduMap.addOverlay(selectedOptions);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Each finished pan or zoom reverse-geocodes the new map center, which moves the selected
        // marker and reloads the POI list.
        LatLng latLng = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    private AddressModel addressModel = new AddressModel();

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null or failed result, the list and the address stay as they were and only a toast
        // is shown.
        if(result!=null&&result.error == SearchResult.ERRORNO.NO_ERROR){
            selectedMarker.setPosition(result.getLocation());
            List<PoiInfo> pois = result.getPoiList();
            if(pois==null){
                pois = new ArrayList<>();
            }
            // The built entry uses the street as its name and the full address as its address. It
            // goes in at index 0, which PoiViewHolder labels [当前位置] and colors with the primary
            // color.
            PoiInfo current = new PoiInfo();
            current.name = result.getAddressDetail().street;
            current.address = result.getAddress();
            current.location = result.getLocation();
            pois.add(0, current);
            // The adapter's contents are replaced, not appended to, on every result.
            adapter.clear();
            adapter.addAll(pois);

            // Copies only province, city and district into the shared addressModel; every POI tap
            // later passes its PoiInfo to addressModel.formatPoiInfo.
            updateAddress(result);
        }else{
            showToast("定位失败");
        }
    }

    private void updateAddress(ReverseGeoCodeResult result){
        addressModel.ProvinceName = result.getAddressDetail().province;
        addressModel.CityName = result.getAddressDetail().city;
        addressModel.AreaName = result.getAddressDetail().district;
    }

    private void initList(){
        // The adapter and click handler are wired before loadCities fills cityList.
        cityListView = (IndexableStickyListView)findView(R.id.indexListView);
        cityAdapter = new CityAdapter(this);
        cityListView.setAdapter(cityAdapter);

        loadCities();

        cityListView.setOnItemContentClickListener(new IndexableStickyListView.b_2() {
            @Override
            public void a(View v, me.yokeyword.indexablelistview.b_2 entity) {
                // Picking a city hides the list, changes the title and sets only the view model's
                // city, leaving its keyword unchanged.
                cityListView.setVisibility(View.GONE);
                setTitle(entity.a());

                getViewModel().city = entity.a();
            }
        });
    }

    private void loadCities(){
        // Each string in R.array.city_array becomes one entry; cityList only grows, so a second
        // call would add duplicate entries.
        List<String> cityArray = Arrays.asList(getResources().getStringArray(R.array.city_array));
        for(String city: cityArray){
            me.yokeyword.indexablelistview.b_2 cityItem = new me.yokeyword.indexablelistview.b_2();
            cityItem.a(city);
            cityList.add(cityItem);
        }
    }

    private List<me.yokeyword.indexablelistview.b_2> cityList = new ArrayList<>();

    private IndexableStickyListView cityListView;
    private CityAdapter cityAdapter;
    class CityAdapter extends me.yokeyword.indexablelistview.d<me.yokeyword.indexablelistview.b_2>{

        private Context context;

        public CityAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected TextView a(ViewGroup parent) {
            // The header row is inflated from adapter_city_title, and only its tv_title TextView
            // is returned.
            View titleView = LayoutInflater.from(context).inflate(R.layout.adapter_city_title, parent, false);
            return (TextView)titleView.findViewById(R.id.tv_title);
        }

        @Override
        protected me.yokeyword.indexablelistview.d<me.yokeyword.indexablelistview.b_2>.a_2 b(ViewGroup parent) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_city, parent, false);
            CityViewHolder viewHolder = new CityViewHolder(contentView);
            return viewHolder;
        }

        @Override
        protected void a(me.yokeyword.indexablelistview.d<me.yokeyword.indexablelistview.b_2>.a_2 holder,
                me.yokeyword.indexablelistview.b_2 entity) {
            // The cast holds because the holder-creating method above only ever returns
            // CityViewHolder.
            CityViewHolder viewHolder = (CityViewHolder)holder;
            viewHolder.nameView.setText(entity.a());
        }

        class CityViewHolder extends me.yokeyword.indexablelistview.d.a_2{
            TextView nameView;

            public CityViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView)itemView.findViewById(R.id.tv_name);
            }
        }
    }

    class PoiViewHolder extends WrapperViewHolder<AdapterPoiBinding>{

        public PoiViewHolder(AdapterPoiBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Object model) {
            // Items that are not PoiInfo are left unbound.
            if(model instanceof PoiInfo){
                final PoiInfo poi = (PoiInfo)model;
                // Position 0 is always the built current-location entry added in
                // onGetReverseGeoCodeResult.
                if(getItemPosition()==0){
                    getBinding().tvName.setText(String.format("[当前位置] %s", poi.name));
                }else{
                    getBinding().tvName.setText(poi.name);
                }

                getBinding().tvAddress.setText(poi.address);

                // Both branches set a color because a reused holder keeps the color from its
                // previous position.
                if(getItemPosition()==0){
                    getBinding().tvName.setTextColor(ContextCompat.getColor(LocationMapActivity.this, R.color.colorPrimary));
                }else{
                    getBinding().tvName.setTextColor(ContextCompat.getColor(LocationMapActivity.this, R.color.color333));
                }

                getBinding().layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Select mode posts AddressChangedEvent, otherwise AddressChangeEvent.
                        // Both carry addressModel.formatPoiInfo(poi), so the address also uses the
                        // province, city and district from the latest reverse geocode.
                        if(getIntent().getBooleanExtra("extra", false)){
                            AddressChangedEvent event = new AddressChangedEvent();
                            event.address = addressModel.formatPoiInfo(poi);
                            RxBus.getInstance().post(event);
                        }else{
                            AddressChangeEvent event = new AddressChangeEvent();
                            event.address = addressModel.formatPoiInfo(poi);
                            RxBus.getInstance().post(event);
                        }
                    }
                });
            }
        }
    }
}
