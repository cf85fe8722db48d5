// Stand-in for Baidu Map SDK: a plain view holding a BaiduMap; dragging it moves the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean zoomControls = true;
    private boolean scaleControl = true;
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this flat colour is drawn; Baidu's MapView renders map tiles.
        setBackgroundColor(0xFFEAE6DC);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only the flag is kept; unlike Baidu's MapView, no zoom buttons or scale bar appear.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void onDestroy() {
        map.listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap.OnMapStatusChangeListener listener = map.listener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onMapStatusChangeStart(map.getMapStatus());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                map.drag(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onMapStatusChange(map.getMapStatus());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onMapStatusChangeFinish(map.getMapStatus());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
