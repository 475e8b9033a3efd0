/*
 * A centred TextView that supplies a default network-down message only when the layout gave it no
 * text, so text set in XML wins.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 网络状态提示条: shown by NetworkStatusFragment while the network is down.
 */
public class NetworkStatusView extends TextView {

    public NetworkStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (length() == 0) {
            setText("当前网络不可用，请检查网络设置");
        }
        setGravity(Gravity.CENTER);
    }
}
