// Stand-in for the Baidu location SDK: see LocationClient.
package com.baidu.location;

public abstract class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
