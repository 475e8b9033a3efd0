/*
 * Quintic ease-out curve (t-1)^5+1: progress rises fast and then settles, so t=0.5 gives 0.96875.
 */
package com.neusoft.snap.views;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return ((input-1)*(input-1)*(input-1)*(input-1)*(input-1))+1;
    }
}
