/*
 * Gives callers one MotionEvent interface on any platform. wrap first tries the multi-touch
 * subclass. If loading that subclass raises VerifyError, wrap returns this single-pointer base,
 * whose pointer accessors all resolve to the primary pointer.
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent; falls back to single-pointer access when the
 * multi-touch wrapper cannot be loaded.
 */
public class MotionEventWrapper {

  protected MotionEvent event;

  protected MotionEventWrapper(MotionEvent event) {
    this.event = event;
  }

  public static MotionEventWrapper wrap(MotionEvent event) {

    try {
      return new MultiTouchMotionEventWrapper(event);
    } catch (VerifyError e) {
      return new MotionEventWrapper(event);
    }
  }

  public int getAction() {
    return event.getAction();
  }

  public float getX() {
    return event.getX();
  }

  public float getX(int pointerIndex) {
    checkPointerIndex(pointerIndex);
    return getX();
  }

  public float getY() {
    return event.getY();
  }

  public float getY(int pointerIndex) {
    checkPointerIndex(pointerIndex);
    return getY();
  }

  /**
   * The base always reports one pointer with id 0; getX, getY and getPointerId accept index 0 and
   * throw IllegalArgumentException for any positive index.
   */
  public int getPointerCount() {
    return 1;
  }

  public int getPointerId(int pointerIndex) {
    checkPointerIndex(pointerIndex);
    return 0;
  }

  private void checkPointerIndex(int pointerIndex) {
    if (pointerIndex > 0) {
      throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
    }
  }
}
