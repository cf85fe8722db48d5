/*
 * After a successful user-update request, rewrites the stored user JSON with the province, city
 * and area names that were sent, so local data matches the server. Failure and progress are
 * ignored, so the stored user stays unchanged on error.
 */
package com.lorvomex.buyer;

import android.text.TextUtils;

import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.util.JsonUtils;

class AreaUpdateCallback implements RequestCallback {
    final App app;
    final String areaId;
    final String province;
    final String city;
    final String area;

    AreaUpdateCallback(App app, String cityId, String province, String city, String area) {
        this.app = app;
        this.areaId = cityId;
        this.province = province;
        this.city = city;
        this.area = area;
    }


    @Override
    public void onSuccess(Object o) {
        UserEntity entity = App.getInstance().getUserInfo();
        // AreaId is replaced only when a city id was found, mirroring how the request was built.
        if (!TextUtils.isEmpty(areaId)) {
            entity.AreaId = Integer.valueOf(areaId);
        }
        entity.ProvinceName = province;
        entity.CityName = city;
        entity.AreaName = area;
        App.getInstance().saveUserInfo(JsonUtils.toJson(entity));
    }

    @Override
    public void onFailure(String s, ApiException e) {

    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }
}
