// Stand-in for the Baidu map search SDK: see GeoCoder.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    public void destroy() {
    }
}
