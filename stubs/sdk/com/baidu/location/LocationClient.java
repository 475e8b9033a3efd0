// Stand-in for the Baidu location SDK: positioning needs a device and Baidu's servers. The device's
// position is the setting -Dsnap.location=LAT,LNG; start() and requestLocation() report it to the
// listeners (null, the SDK's failure, when the setting is absent), with the address of the
// nearest place of GeoCoder's list.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(current());
                    }
                }
            }
        });
    }

    private static BDLocation current() {
        String setting = System.getProperty("snap.location");
        if (setting == null || setting.indexOf(',') < 0) {
            return null;
        }
        double lat = Double.parseDouble(setting.split(",")[0].trim());
        double lng = Double.parseDouble(setting.split(",")[1].trim());
        return new BDLocation(lat, lng, GeoCoder.nearestAddress(lat, lng));
    }
}
