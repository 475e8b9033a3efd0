/*
 * Overrides the pointer accessors of MotionEventWrapper with the indexed MotionEvent calls on the
 * wrapped event, so pointerIndex must be below getPointerCount().
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;

/**
 * MotionEventWrapper that reads every pointer of a multi-touch event.
 */
class MultiTouchMotionEventWrapper extends MotionEventWrapper {

    MultiTouchMotionEventWrapper(MotionEvent event) {
        super(event);
    }

    @Override
    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }

    @Override
    public int getPointerCount() {
        return event.getPointerCount();
    }

    @Override
    public int getPointerId(int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }
}
