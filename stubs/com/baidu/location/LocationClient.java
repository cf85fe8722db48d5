// Stand-in for Baidu Location SDK: a device that reports one fix per start(), read from /baidu/location.properties (system properties "baidu.location.<key>" override).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Each fix is read again from /baidu/location.properties, or from baidu.location.* system
     * properties, rather than from the device as in Baidu's client. The coorType and openGps
     * options are ignored here.
     */
    private BDLocation readFix() {
        Properties settings = new Properties();
        try (InputStream in = LocationClient.class.getResourceAsStream("/baidu/location.properties")) {
            if (in != null) {
                settings.load(new java.io.InputStreamReader(in, "UTF-8"));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(setting(settings, "lat"));
        location.longitude = Double.parseDouble(setting(settings, "lng"));
        // Address parts come only when the option asks for them; an empty addrStr is a fix without address.
        if (option.needAddress) {
            location.province = setting(settings, "province");
            location.city = setting(settings, "city");
            location.district = setting(settings, "district");
            location.street = setting(settings, "street");
            location.addrStr = setting(settings, "addrStr");
            location.locationDescribe = setting(settings, "locationDescribe");
        }
        return location;
    }

    private static String setting(Properties settings, String key) {
        String value = System.getProperty("baidu.location." + key, settings.getProperty(key));
        return value == null || value.isEmpty() ? null : value;
    }
}
