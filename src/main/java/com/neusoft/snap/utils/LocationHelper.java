/*
 * Starts Baidu location updates in the constructor and turns each fix into an address.
 * LocationReceiver stores the coordinates and asks the GeoCoder for a reverse geocode, and
 * onGetReverseGeoCodeResult stores the resulting address. getAddress returns the latest value:
 * null before any result, "-1" after a null location, and "-2" when reverse geocoding fails.
 * stopLocation ends the updates and destroys the geocoder.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class LocationHelper implements OnGetGeoCoderResultListener {

    GeoCoder geoCoder = null;
    LatLng location = null;
    String address;
    public LocationReceiver clientInfo = new LocationReceiver();
    LocationClient locationClient;
    Context context;

    public LocationHelper(Context context) {
        this.context = context;
        // Construction starts updates immediately, so stopLocation is the only way to end them.
        startLocation();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error replaces the previous address with "-2".
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            address = result.getAddress();
        } else {
            // 没有地址信息
            address = "-2";
        }
    }

    public String getAddress() {
        return address;
    }

    /**
     * 开始获取地理经纬度
     */
    public void startLocation() {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(clientInfo);
        clientInfo = new LocationReceiver();
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms with GPS enabled, in Baidu's bd09ll latitude/longitude
        // coordinates.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);

        locationClient.start();
        geoCoder = GeoCoder.newInstance();
        // Ties geocoder results back to this object, so each reverse geocode updates address.
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 停止定位，释放地址解析
     */
    public void stopLocation() {
        // Relies on startLocation having set both fields, which the constructor always does.
        locationClient.stop();
        geoCoder.destroy();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Each fix overwrites location and starts a new reverse geocode, so address follows
            // the latest position at the one-second scan interval.
            if (location == null) {
                // 定位失败
                LocationHelper.this.address = "-1";
            } else {
                // 定位成功
                LocationHelper.this.location = new LatLng(location.getLatitude(), location.getLongitude());
                // 将经纬度转换为地址信息
                LocationHelper.this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(LocationHelper.this.location));
            }
        }

        public void handleLocation(BDLocation location) {
        }

    }

}
