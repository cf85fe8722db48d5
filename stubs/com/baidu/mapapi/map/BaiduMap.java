// Stand-in for Baidu Map SDK: the map model behind a MapView: centre, zoom and overlays.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), 12);
    private final List<Overlay> overlays = new ArrayList<>();
    private boolean myLocationEnabled;
    OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /**
     * Moves the centre by a drag of dx, dy pixels (Web Mercator scale at the current zoom).
     */
    void drag(float dx, float dy) {
        // Pans by a flat Web Mercator estimate; no tiles are loaded or drawn.
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
        double latitude = status.target.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(status.target.latitude));
        double longitude = status.target.longitude - dx * degreesPerPixel;
        status = new MapStatus(new LatLng(latitude, longitude), status.zoom);
    }
}
