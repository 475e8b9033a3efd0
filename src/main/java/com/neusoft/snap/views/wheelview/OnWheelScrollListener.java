package com.neusoft.snap.views.wheelview;

/**
 * Told when the wheel starts moving and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
