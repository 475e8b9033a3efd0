/*
 * Lets a caller subclass and override only the swipe callbacks it needs, because each method here
 * returns with no effect; this includes onHandRelease, which SwipeDragHelperCallback calls on
 * every release.
 */
package com.neusoft.snap.views;

/**
 * Empty implementation of {@link SwipeLayout.OnSwipeListener}.
 */
@SuppressWarnings("unused")
public class SwipeListener implements SwipeLayout.OnSwipeListener {

  @Override
  public void onStartOpen(SwipeLayout layout) {

  }

  @Override
  public void onOpen(SwipeLayout layout) {

  }

  @Override
  public void onStartClose(SwipeLayout layout) {

  }

  @Override
  public void onClose(SwipeLayout layout) {
  }

  @Override
  public void onUpdate(SwipeLayout layout, int leftOff, int topOff) {
  }

  @Override
  public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
  }
}
