// Stand-in for Baidu Map SDK search: the place data (/baidu/poi.json) that PoiSearch and GeoCoder answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Baidu's online place data. Every search answers only from the bundled
 * /baidu/poi.json.
 */
public class PoiStore {

    public static class Place {
        public String name;
        public String address;
        public String province;
        public String city;
        public String district;
        public String street;
        public LatLng location;

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> places() {
        if (places == null) {
            places = load();
        }
        return places;
    }

    /**
     * Distance in metres on the earth's surface.
     */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static List<Place> load() {
        try (InputStream in = PoiStore.class.getResourceAsStream("/baidu/poi.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Place place = new Place();
                place.name = o.getString("name");
                place.address = o.getString("address");
                place.province = o.getString("province");
                place.city = o.getString("city");
                place.district = o.getString("district");
                place.street = o.getString("street");
                place.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                list.add(place);
            }
            return list;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /baidu/poi.json", e);
        }
    }
}
