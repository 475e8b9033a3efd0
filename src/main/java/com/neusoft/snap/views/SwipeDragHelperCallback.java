/*
 * Drives dragging for a SwipeLayout through ViewDragHelper. Only the surface and bottom views can
 * be captured. Each drag position is clamped to the layout's drag edge and dragDistance, and
 * moving one child moves the other according to the show mode. After every move the layout's
 * reveal and swipe notifications run; on release the listeners get onHandRelease before the layout
 * settles the released child.
 */
package com.neusoft.snap.views;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeDragHelperCallback extends ViewDragHelper.Callback {

  final SwipeLayout swipeLayout;

  SwipeDragHelperCallback(SwipeLayout swipeLayout) {
    this.swipeLayout = swipeLayout;
  }

  @Override
  public boolean tryCaptureView(View child, int pointerId) {
    // Any other child is never captured, so the helper ignores drags on it.
    return child == swipeLayout.getSurfaceView() || child == swipeLayout.getBottomView();
  }

  @Override
  public int getViewHorizontalDragRange(View child) {
    // Both ranges report dragDistance whatever the edge; ViewDragHelper needs a nonzero range on
    // an axis before a drag on that axis can pass touch slop, and uses the range to size settle
    // animations.
    return swipeLayout.dragDistance;
  }

  @Override
  public int getViewVerticalDragRange(View child) {
    return swipeLayout.dragDistance;
  }

  @Override
  public int clampViewPositionHorizontal(View child, int l, int dx) {
    int finalLeft = l;
    if (child == swipeLayout.getSurfaceView()) {
      // For the surface on a horizontal edge, the left position stays within a dragDistance-wide
      // window from paddingLeft. With padding 0 and dragDistance 200, Left allows 0 to 200 and
      // Right allows -200 to 0, so l = 250 on Left becomes 200. Vertical edges pin the left at
      // paddingLeft.
      switch (swipeLayout.dragEdge) {
        case Top:
        case Bottom:
          finalLeft = swipeLayout.getPaddingLeft();
          break;
        case Left:
          if (l < swipeLayout.getPaddingLeft()) {
            finalLeft = swipeLayout.getPaddingLeft();
          } else if (l > swipeLayout.getPaddingLeft() + swipeLayout.dragDistance) {
            finalLeft = swipeLayout.getPaddingLeft() + swipeLayout.dragDistance;
          } else {
            finalLeft = l;
          }
          break;
        case Right:
          if (l > swipeLayout.getPaddingLeft()) {
            finalLeft = swipeLayout.getPaddingLeft();
          } else if (l < swipeLayout.getPaddingLeft() - swipeLayout.dragDistance) {
            finalLeft = swipeLayout.getPaddingLeft() - swipeLayout.dragDistance;
          } else {
            finalLeft = l;
          }
          break;
      }
    } else if (child == swipeLayout.getBottomView()) {
      switch (swipeLayout.dragEdge) {
        case Top:
        case Bottom:
          finalLeft = swipeLayout.getPaddingLeft();
          break;
        // In PullOut mode the bottom view may not cross paddingLeft on the Left edge, and on the
        // Right edge it may not go left of width minus dragDistance, for example 1080 - 200 = 880;
        // in other modes l passes through unchanged.
        case Left:
          finalLeft = l;
          if (swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
            if (l > swipeLayout.getPaddingLeft()) {
              finalLeft = swipeLayout.getPaddingLeft();
            }
          }
          break;
        case Right:
          finalLeft = l;
          if (swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
            if (l < swipeLayout.getMeasuredWidth() - swipeLayout.dragDistance) {
              finalLeft = swipeLayout.getMeasuredWidth() - swipeLayout.dragDistance;
            }
          }
          break;
      }
    }
    return finalLeft;
  }

  @Override
  public int clampViewPositionVertical(View child, int t, int dy) {
    int finalTop = t;
    if (child == swipeLayout.getSurfaceView()) {
      // Mirrors the horizontal case: Top keeps the surface top between paddingTop and paddingTop +
      // dragDistance, Bottom keeps it between paddingTop - dragDistance and paddingTop, and
      // horizontal edges pin it at paddingTop.
      switch (swipeLayout.dragEdge) {
        case Top:
          if (t < swipeLayout.getPaddingTop()) {
            finalTop = swipeLayout.getPaddingTop();
          } else if (t > swipeLayout.getPaddingTop() + swipeLayout.dragDistance) {
            finalTop = swipeLayout.getPaddingTop() + swipeLayout.dragDistance;
          } else {
            finalTop = t;
          }
          break;
        case Bottom:
          if (t < swipeLayout.getPaddingTop() - swipeLayout.dragDistance) {
            finalTop = swipeLayout.getPaddingTop() - swipeLayout.dragDistance;
          } else if (t > swipeLayout.getPaddingTop()) {
            finalTop = swipeLayout.getPaddingTop();
          } else {
            finalTop = t;
          }
          break;
        case Left:
        case Right:
          finalTop = swipeLayout.getPaddingTop();
          break;
      }
    } else {
      switch (swipeLayout.dragEdge) {
        case Top:
          if (swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
            if (t > swipeLayout.getPaddingTop()) {
              finalTop = swipeLayout.getPaddingTop();
            } else {
              finalTop = t;
            }
          } else if (swipeLayout.getSurfaceView().getTop() + dy < swipeLayout.getPaddingTop()) {
            finalTop = swipeLayout.getPaddingTop();
          } else if (swipeLayout.getSurfaceView().getTop() + dy
              > swipeLayout.getPaddingTop() + swipeLayout.dragDistance) {
            finalTop = swipeLayout.getPaddingTop() + swipeLayout.dragDistance;
          } else {
            finalTop = t;
          }
          break;
        case Bottom:
          if (swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
            // In PullOut mode on the Bottom edge, the bottom view's top stays at or below height
            // minus dragDistance, for example 800 - 150 = 650.
            if (t < swipeLayout.getMeasuredHeight() - swipeLayout.dragDistance) {
              finalTop = swipeLayout.getMeasuredHeight() - swipeLayout.dragDistance;
            } else {
              finalTop = t;
            }
          } else if (swipeLayout.getSurfaceView().getTop() + dy >= swipeLayout.getPaddingTop()) {
            finalTop = swipeLayout.getPaddingTop();
          } else if (swipeLayout.getSurfaceView().getTop() + dy
              <= swipeLayout.getPaddingTop() - swipeLayout.dragDistance) {
            finalTop = swipeLayout.getPaddingTop() - swipeLayout.dragDistance;
          } else {
            finalTop = t;
          }
          break;
        case Left:
        case Right:
          finalTop = swipeLayout.getPaddingTop();
          break;
      }
    }
    return finalTop;
  }

  @Override
  public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
    // The surface bounds are read before this method moves the surface, so when the bottom view is
    // the one being dragged, the reveal and swipe notifications get the surface's previous
    // position.
    int evLeft = swipeLayout.getSurfaceView().getLeft();
    int evRight = swipeLayout.getSurfaceView().getRight();
    int evTop = swipeLayout.getSurfaceView().getTop();
    int evBottom = swipeLayout.getSurfaceView().getBottom();
    if (changedView == swipeLayout.getSurfaceView()) {
      // In PullOut mode the bottom view follows the surface along the drag axis only.
      if (swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
        if (swipeLayout.dragEdge == SwipeLayout.DragEdge.Left
            || swipeLayout.dragEdge == SwipeLayout.DragEdge.Right) {
          swipeLayout.getBottomView().offsetLeftAndRight(dx);
        } else {
          swipeLayout.getBottomView().offsetTopAndBottom(dy);
        }
      }
    } else if (changedView == swipeLayout.getBottomView()) {
      if (swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
        // Dragging the bottom view in PullOut mode moves the surface by the same dx and dy.
        swipeLayout.getSurfaceView().offsetLeftAndRight(dx);
        swipeLayout.getSurfaceView().offsetTopAndBottom(dy);
      } else {
        // Otherwise the bottom view snaps back to the rectangle computed for the edge, and the
        // drag delta moves the surface instead. The surface is held at paddingLeft or paddingTop
        // on its closed side: with edge Left, padding 0, surface left 10 and dx -30, newLeft is
        // -20 and becomes 0.
        Rect rect = swipeLayout.computeBottomRect(swipeLayout.dragEdge);
        swipeLayout.getBottomView().layout(rect.left, rect.top, rect.right, rect.bottom);
        int newLeft = swipeLayout.getSurfaceView().getLeft() + dx;
        int newTop = swipeLayout.getSurfaceView().getTop() + dy;
        if (swipeLayout.dragEdge == SwipeLayout.DragEdge.Left
            && newLeft < swipeLayout.getPaddingLeft()) {
          newLeft = swipeLayout.getPaddingLeft();
        } else if (swipeLayout.dragEdge == SwipeLayout.DragEdge.Right
            && newLeft > swipeLayout.getPaddingLeft()) {
          newLeft = swipeLayout.getPaddingLeft();
        } else if (swipeLayout.dragEdge == SwipeLayout.DragEdge.Top
            && newTop < swipeLayout.getPaddingTop()) {
          newTop = swipeLayout.getPaddingTop();
        } else if (swipeLayout.dragEdge == SwipeLayout.DragEdge.Bottom
            && newTop > swipeLayout.getPaddingTop()) {
          newTop = swipeLayout.getPaddingTop();
        }
        swipeLayout.getSurfaceView().layout(newLeft, newTop,
            newLeft + swipeLayout.getMeasuredWidth(), newTop + swipeLayout.getMeasuredHeight());
      }
    }
    swipeLayout.notifyReveal(evLeft, evTop, evRight, evBottom);
    swipeLayout.notifySwipe(evLeft, evTop, dx, dy);

    swipeLayout.invalidate();
  }

  @Override
  public void onViewReleased(View releasedChild, float xvel, float yvel) {
    super.onViewReleased(releasedChild, xvel, yvel);
    // Each entry is cast to OnSwipeListener, so swipeListeners must hold only that type.
    for (Object l : swipeLayout.swipeListeners) {
      ((SwipeLayout.OnSwipeListener) l).onHandRelease(swipeLayout, xvel, yvel);
    }

    // Settling depends on which child was released; a released bottom view in a show mode other
    // than PullOut or LayDown is not settled here.
    if (releasedChild == swipeLayout.getSurfaceView()) {
      swipeLayout.releaseSurface(xvel, yvel);
    } else if (releasedChild == swipeLayout.getBottomView()) {
      if (swipeLayout.getShowMode() == SwipeLayout.ShowMode.PullOut) {
        swipeLayout.releaseBottomPullOut(xvel, yvel);
      } else if (swipeLayout.getShowMode() == SwipeLayout.ShowMode.LayDown) {
        swipeLayout.releaseBottomLayDown(xvel, yvel);
      }
    }
    swipeLayout.invalidate();
  }
};
