// Stand-in for the Baidu map SDK: see MapView.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
