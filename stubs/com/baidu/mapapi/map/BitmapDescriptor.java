// Stand-in for Baidu Map SDK: a marker icon given by a drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public void recycle() {
        resId = 0;
    }
}
