// Stand-in for the Baidu map SDK: see MapView.
package com.baidu.mapapi.map;

public class BaiduMap {
    public void setMapStatus(MapStatusUpdate update) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void addOverlay(OverlayOptions options) {
    }

    public void clear() {
    }
}
