// Stand-in for the Baidu map search SDK: the map server. Reverse geocoding answers from the small
// place list below: the address of the nearest place, and the places within 3 km, nearest first.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private static final Object[][] PLACES = {
            {"天安门", "北京市东城区东长安街", 39.9087, 116.3975},
            {"故宫博物院", "北京市东城区景山前街4号", 39.9163, 116.3972},
            {"王府井步行街", "北京市东城区王府井大街", 39.9149, 116.4108},
            {"北京站", "北京市东城区毛家湾胡同甲13号", 39.9029, 116.4270},
            {"中关村", "北京市海淀区中关村大街", 39.9836, 116.3164},
            {"人民广场", "上海市黄浦区人民大道", 31.2317, 121.4726},
            {"外滩", "上海市黄浦区中山东一路", 31.2400, 121.4900},
    };
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from PLACES on the main looper and always returns true, where the SDK asks Baidu's
     * server.
     */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(search(option.location.latitude, option.location.longitude));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * Not an SDK method; gives null when no place lies within 3000 m.
     */
    public static String nearestAddress(double lat, double lng) {
        return search(lat, lng).address;
    }

    private static ReverseGeoCodeResult search(final double lat, final double lng) {
        List<Object[]> near = new ArrayList<Object[]>();
        for (Object[] place : PLACES) {
            if (distance(place, lat, lng) <= 3000) {
                near.add(place);
            }
        }
        Collections.sort(near, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
            }
        });
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        result.address = (String) near.get(0)[1];
        result.poiList = new ArrayList<PoiInfo>();
        for (Object[] place : near) {
            PoiInfo info = new PoiInfo();
            info.name = (String) place[0];
            info.address = (String) place[1];
            info.location = new LatLng((Double) place[2], (Double) place[3]);
            result.poiList.add(info);
        }
        return result;
    }

    /**
     * Flat approximation in metres: 0.01° of latitude gives about 1112 m.
     */
    private static double distance(Object[] place, double lat, double lng) {
        double dLat = Math.toRadians((Double) place[2] - lat);
        double dLng = Math.toRadians((Double) place[3] - lng) * Math.cos(Math.toRadians(lat));
        return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }
}
