/*
 * Drives the home screen's map and dealer list: bindMap wires the map and geocoder, onCreate
 * listens for address changes and loads the full bartender list, and loadData fetches dealers near
 * currentAddress. Results are split by DeliverStatus into deliverable and out-of-range groups;
 * deliverable ones fill the adapter and both groups become map markers. Marker z-index encodes the
 * role: 9 for the user's location, 11 for deliverable dealers, 10 for the rest. Dragging the map
 * reverse-geocodes the new center, which replaces currentAddress, reloads dealers and posts an
 * AddressChangeEvent. bindMap and listenMapStatus must run before the map or geocoder is used.
 */
package com.lorvomex.buyer.home.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.event.AddressChangeEvent;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.BartenderModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.network.api.BartenderApi;
import com.lorvomex.buyer.network.api.LocationService;
import com.lorvomex.buyer.network.api.RequestSubscription;
import com.lorvomex.buyer.product.view.ProductActivity;
import com.draroro.exception.LocalizedException;
import com.draroro.util.JsonUtils;
import com.draroro.util.RxBus;
import com.draroro.util.ToastUtils;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class MainViewModel extends UIRecyclerViewModel implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    /**
     * Set by bindMap; every other method that touches the map assumes bindMap has already run.
     */
    public BaiduMap baiduMap;
    public GeoCoder geoCoder;

    /**
     * Read only by drawMyLocationMarker, so it must be assigned before any marker redraw.
     */
    public LatLng currentPosition;
    /**
     * The deliverable marker currently shown with a large icon, or null when none is selected;
     * reset on every redraw.
     */
    public Marker selectedMarker;
    /**
     * Kept so onDestroy can unsubscribe from address events.
     */
    private Subscription addressSubscription;

    /**
     * Kept so each loadData call can cancel the previous nearby-dealer request, letting only the
     * latest response redraw the list and map.
     */
    private RequestSubscription locationRequest;
    private RequestSubscription bartenderRequest;




    /**
     * Icons are compared by reference in selectMarker and recycled in onDestroy, so markers must
     * use these exact instances.
     */
    public BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location);
    public BitmapDescriptor joinStoreLargeIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_joinstore_large);
    public BitmapDescriptor joinStoreSmallIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_joinstore_small);
    public BitmapDescriptor joinStoreUnselectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_joinstore_un);
    public BitmapDescriptor storeLargeIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_store_large);
    public BitmapDescriptor storeSmallIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_store_small);
    public BitmapDescriptor storeUnselectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_store_un);
    public BitmapDescriptor bartenderLargeIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bartender_large);
    public BitmapDescriptor bartenderSmallIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bartender_small);
    public BitmapDescriptor bartenderUnselectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bartender_un);

    public AddressModel currentAddress = new AddressModel();

    /**
     * Holds markers of deliverable dealers only, in the same order as activeBartenders and the
     * adapter, so an index here matches a list position.
     */
    public ArrayList activeMarkers = new ArrayList();
    private ArrayList<BartenderModel> activeBartenders = new ArrayList<BartenderModel>();
    private ArrayList<BartenderModel> inactiveBartenders = new ArrayList<BartenderModel>();

    /**
     * Receives null when no dealers came back, the deliverable list after a load, or an Integer
     * index when a deliverable marker is tapped.
     */
    public Action1 bartenderListCallback;

    public MainViewModel(Context context) {
        super(context);
    }

    /**
     * Hides zoom and scale controls, creates the geocoder with this object as its listener, and
     * routes marker taps to handleMarkerClick.
     */
    public void bindMap(MapView mapView) {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        baiduMap.setOnMarkerClickListener(this::handleMarkerClick);
    }

    /**
     * Acts only on deliverable markers (z-index 11) that still show a small icon; tapping the
     * marker that is already enlarged changes nothing.
     */
    public void selectMarker(Marker marker) {
        if (marker.getZIndex() != 11) {
            return;
        }
        if (marker.getIcon() == joinStoreSmallIcon) {
            marker.setIcon(joinStoreLargeIcon);
            if (selectedMarker != null) {
                // Shrinks the previous selection back to the small icon of its own kind, matched
                // by its large icon, with the bartender icon as the fallback.
                selectedMarker.setIcon(selectedMarker.getIcon() == joinStoreLargeIcon ? joinStoreSmallIcon
                        : selectedMarker.getIcon() == storeLargeIcon ? storeSmallIcon
                        : bartenderSmallIcon);
            }
            selectedMarker = marker;
        } else if (marker.getIcon() == storeSmallIcon) {
            marker.setIcon(storeLargeIcon);
            if (selectedMarker != null) {
                selectedMarker.setIcon(selectedMarker.getIcon() == joinStoreLargeIcon ? joinStoreSmallIcon
                        : selectedMarker.getIcon() == storeLargeIcon ? storeSmallIcon
                        : bartenderSmallIcon);
            }
            selectedMarker = marker;
        } else if (marker.getIcon() == bartenderSmallIcon) {
            marker.setIcon(bartenderLargeIcon);
            if (selectedMarker != null) {
                selectedMarker.setIcon(selectedMarker.getIcon() == joinStoreLargeIcon ? joinStoreSmallIcon
                        : selectedMarker.getIcon() == storeLargeIcon ? storeSmallIcon
                        : bartenderSmallIcon);
            }
            selectedMarker = marker;
        }
    }

    /**
     * pos indexes activeMarkers, which lines up with the adapter position because both follow the
     * order of activeBartenders.
     */
    public void selectMarkerAt(int pos) {
        selectMarker((Marker) activeMarkers.get(pos));
    }

    public void openProduct(BartenderModel bartenderModel) {
        // Passes the chosen dealer and address along with the deliverable dealers as JSON, or "[]"
        // when that list is null.
        ProductActivity.start((Activity) context, currentAddress, bartenderModel, activeBartenders == null ? "[]" : JsonUtils.toJson(activeBartenders));
    }

    @Override
    public void onCreate() {
        // Each AddressChangeEvent replaces currentAddress, calls retry with the list's load-more
        // footer and recenters the map on the new coordinates; errors on the bus are ignored.
        addressSubscription = RxBus.getInstance().toObservable(AddressChangeEvent.class).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                onAddressChanged((AddressChangeEvent) o);
            }
            
            public void onAddressChanged(AddressChangeEvent event) {

                currentAddress = event.address;
                retry(recyclerView.getLoadMoreFooterView());
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(currentAddress.Latitude, currentAddress.Longitude)));
            }
        });

        // The full bartender list is fetched once per onCreate, separately from the nearby-dealer
        // query.
        loadBartenders();

    }

    @Override
    public void onDestroy() {
        // Releases the geocoder and the icon bitmaps, then cancels pending requests and the bus
        // subscription so no callback reaches a destroyed screen.
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);

        myLocationIcon.recycle();
        joinStoreLargeIcon.recycle();
        joinStoreSmallIcon.recycle();
        joinStoreUnselectedIcon.recycle();
        storeLargeIcon.recycle();
        storeSmallIcon.recycle();
        storeUnselectedIcon.recycle();
        bartenderSmallIcon.recycle();
        bartenderLargeIcon.recycle();
        bartenderUnselectedIcon.recycle();

        if (locationRequest != null) locationRequest.cancel();
        if (addressSubscription != null) addressSubscription.unsubscribe();
        if (bartenderRequest != null) bartenderRequest.cancel();
    }

    @Override
    public void loadData() {
        // Cancels any request still in flight so a slower earlier response cannot overwrite the
        // results for the newer address.
        if (locationRequest != null) locationRequest.cancel();

        // The address is stored app-wide before the query starts.
        App.getInstance().setCurrentAddress(currentAddress);
        locationRequest = LocationService.getInstance()
                .getNearbyDealers(currentAddress.Latitude, currentAddress.Longitude)
                .execute(this::onBartenderListLoaded, this::onLoadError2, () -> {
                });

    }

    public void loadBartenders() {
        // Stores the returned rows in the App instance; a failure shows nothing and leaves the
        // stored list as it was.
        bartenderRequest = BartenderApi.getInstance().fetchBartenderList().execute(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                onBartendersLoaded((ResponseModel) o);
            }
            
            void onBartendersLoaded(ResponseModel model) {
                App.getInstance().setBartenders((ArrayList) model.rows);
            }
        });
    }

    /**
     * Uses the generic network error text when e is null, the localized message for a
     * LocalizedException, and otherwise the exception's own message.
     */
    void onLoadError2(Throwable e) {
        ((MessageView) context).dismissLoadingDialog();
        String msg = context.getString(R.string.http_exception_error);
        if (e != null) {
            msg = e instanceof LocalizedException ? ((LocalizedException) e).getErrorMessage(context) : e.getMessage();
        }

        ToastUtils.show(context, msg);
    }

    /**
     * Both groups and the adapter are cleared first so a reload never appends to old results.
     */
    void onBartenderListLoaded(ResponseModel model) {
        ((MessageView) context).dismissLoadingDialog();

        activeBartenders.clear();
        adapter.clear();
        inactiveBartenders.clear();

        if (model != null && model.rows != null) {
            for (int i = 0; i < model.rows.size(); i++) {
                BartenderModel bartenderModel = (BartenderModel) model.rows.get(i);
                // DeliverStatus 1 marks a dealer that can deliver to the current address; any
                // other value counts as out of range.
                if (bartenderModel.DeliverStatus == 1) {
                    activeBartenders.add(bartenderModel);
                } else {
                    inactiveBartenders.add(bartenderModel);
                }
            }

            adapter.addAll(activeBartenders);
        }

        // Deliverable dealers go first, so drawBartenderMarkers preselects the first deliverable
        // one when any exist, and activeMarkers indices match the adapter.
        ArrayList<BartenderModel> markerModels = new ArrayList<BartenderModel>();
        markerModels.addAll(activeBartenders);
        markerModels.addAll(inactiveBartenders);
        drawBartenderMarkers(markerModels);

        if (bartenderListCallback != null) {
            // When only out-of-range dealers come back, the callback gets an empty list rather
            // than null; null is sent only when nothing came back at all.
            if (activeBartenders.size() == 0 && inactiveBartenders.size() == 0) {
                bartenderListCallback.call(null);
            } else {
                bartenderListCallback.call(activeBartenders);
            }
        }
    }

    /**
     * Must be called before map drags can trigger reverse geocoding in onMapStatusChangeFinish.
     */
    public void listenMapStatus() {
        baiduMap.setOnMapStatusChangeListener(this);
    }

    public void drawMyLocationMarker() {
        // z-index 9 keeps this marker out of selectMarker and handleMarkerClick, which act only on
        // 10 and 11.
        baiduMap.addOverlay(new MarkerOptions().position(this.currentPosition).icon(this.myLocationIcon)
                .zIndex(9).draggable(false));
    }


    private void drawBartenderMarkers(ArrayList<BartenderModel> models) {

        // baiduMap.clear removes every overlay, so the location marker is redrawn and the old
        // selection is dropped.
        activeMarkers.clear();
        baiduMap.clear();
        selectedMarker = null;


        drawMyLocationMarker();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                BartenderModel model = (BartenderModel) models.get(i);
                LatLng point = new LatLng(model.Latitude, model.Longitude);

                // DealerType 3 picks the join-store icons and 2 the store icons; any other value
                // uses the bartender icons.
                BitmapDescriptor largeIcon = model.DealerType == 3 ? joinStoreLargeIcon
                        : model.DealerType == 2 ? storeLargeIcon : bartenderLargeIcon;
                BitmapDescriptor smallIcon = model.DealerType == 3 ? joinStoreSmallIcon
                        : model.DealerType == 2 ? storeSmallIcon : bartenderSmallIcon;
                BitmapDescriptor uncheckIcon = model.DealerType == 3 ? joinStoreUnselectedIcon
                        : model.DealerType == 2 ? storeUnselectedIcon : bartenderUnselectedIcon;

                Marker marker = null;
                // Only the first model can start enlarged; if it is out of range, it gets the
                // unselected icon and selectedMarker stays null.
                if (i == 0) {

                    if (model.DeliverStatus == 1) {
                        marker = (Marker) this.baiduMap.addOverlay(new MarkerOptions().position(point)
                                .icon(largeIcon)
                                .zIndex(11)
                                .animateType(MarkerOptions.MarkerAnimateType.grow)
                                .draggable(false));
                        selectedMarker = marker;
                        activeMarkers.add(marker);
                    }
                    else {
                        // Out-of-range dealers get z-index 10 and are not added to activeMarkers,
                        // so they never shift list positions.
                        marker = (Marker) this.baiduMap.addOverlay(new MarkerOptions().position(point)
                                .icon(uncheckIcon)
                                .zIndex(10).animateType(MarkerOptions.MarkerAnimateType.grow)
                                .draggable(false));
                    }
                } else {

                    if (model.DeliverStatus == 1) {
                        marker = (Marker) this.baiduMap.addOverlay(new MarkerOptions().position(point)
                                .icon(smallIcon)
                                .zIndex(11)
                                .animateType(MarkerOptions.MarkerAnimateType.grow)
                                .draggable(false));
                        activeMarkers.add(marker);
                    }
                    else {
                        marker = (Marker) this.baiduMap.addOverlay(new MarkerOptions().position(point)
                                .icon(uncheckIcon)
                                .zIndex(10).animateType(MarkerOptions.MarkerAnimateType.grow)
                                .draggable(false));
                    }
                }
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // A null result or any error code dismisses the progress shown in onMapStatusChangeFinish
        // and shows a failure toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //检索失败
            ((MessageView) context).dismissLoadingDialog();
            ToastUtils.show(context, "位置获取失败");
        } else {
            //检索成功
            currentAddress = new AddressModel();
            currentAddress.formatReverseGeoCodeResult(result);
            loadData();

            AddressChangeEvent event = new AddressChangeEvent();
            event.address = currentAddress;
            RxBus.getInstance().post(event);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The exact center coordinates are compared with currentAddress. A move that ends exactly
        // on them sends no request; any other move shows progress and reverse-geocodes the center.
        LatLng mapPoint = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);

        if ((mapPoint.latitude != currentAddress.Latitude)
                || (mapPoint.longitude != currentAddress.Longitude)) {
            ((MessageView) context).showProgress();
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapPoint));
        }
    }

    /**
     * Returns true for every marker, so each tap is consumed. Deliverable markers are selected and
     * their activeMarkers index is sent to the callback, out-of-range ones show a toast, and the
     * location marker does nothing.
     */
    boolean handleMarkerClick(Marker marker) {
        if (marker.getZIndex() == 11) {
            selectMarker(marker);

            int pos = this.activeMarkers.indexOf(marker);
            if (pos != -1 && bartenderListCallback != null) {
                bartenderListCallback.call(pos);
            }
        } else if (marker.getZIndex() == 10) {
            ToastUtils.show(context, "超出配送范围");
        }
        return true;
    }


}
