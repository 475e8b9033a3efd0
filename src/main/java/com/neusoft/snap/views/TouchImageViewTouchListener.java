/*
 * Handles touches on a TouchImageView by editing the view's shared matrix and gesture fields. One
 * finger drags; two fingers pinch-zoom when no ScaleGestureDetector is present; two quick taps
 * toggle between minimum and maximum zoom. Each event first goes to the scale detector, then the
 * view's matrix values are refreshed, and the case for the action updates the mode, matrix and
 * timing fields. Finally the matrix is applied to the view and the view is redrawn.
 */
package com.neusoft.snap.views;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

/**
 * 图片拖动、双指缩放和双击缩放的触摸事件监听器
 */
class TouchImageViewTouchListener implements View.OnTouchListener {
  final TouchImageView imageView;

  TouchImageViewTouchListener(TouchImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    com.neusoft.snap.views.MotionEventWrapper wrappedEvent
        = com.neusoft.snap.views.MotionEventWrapper.wrap(event);
    // When a detector exists it receives the raw event, and the manual pinch branch below is
    // skipped.
    if (imageView.scaleDetector != null) {
      ((ScaleGestureDetector) imageView.scaleDetector).onTouchEvent(event);
    }
    imageView.updateMatrixValues();

    PointF curr = new PointF(wrappedEvent.getX(),
        wrappedEvent.getY());

    // mode: 0 无操作, 1 拖动, 2 缩放
    switch (wrappedEvent.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        imageView.touchReleased = false;
        imageView.savedMatrix.set(imageView.matrix);
        imageView.last.set(wrappedEvent.getX(), wrappedEvent.getY());
        imageView.start.set(imageView.last);
        imageView.mode = 1;

        imageView.downX = wrappedEvent.getX();
        imageView.downY = wrappedEvent.getY();
        break;

      case MotionEvent.ACTION_MOVE:
        imageView.touchReleased = false;
        if (imageView.mode == 1) {

          float deltaX = curr.x - imageView.last.x;

          float deltaY = curr.y - imageView.last.y;
          long currTime = System.currentTimeMillis();

          // Speed is measured in pixels per millisecond and damped by 0.9: 20 px in 10 ms gives
          // 1.8.
          imageView.velocity = (float) imageView.distance(curr, imageView.last)
              / (currTime - imageView.lastDragTime) * 0.9f;
          imageView.lastDragTime = currTime;
          imageView.translate(deltaX, deltaY);

          imageView.lastDelta.set(deltaX, deltaY);

          imageView.last.set(curr.x, curr.y);
        } else if (imageView.scaleDetector == null
            && imageView.mode == 2) {
          float newDist = imageView.spacing(wrappedEvent);
          // Moves with fewer than two pointers, or with a spacing change under 10 px or over 500
          // px, leave the zoom unchanged.
          if (event.getPointerCount() < 2 || 10 > Math.abs(
              imageView.oldDist - newDist) || Math.abs(imageView.oldDist - newDist) > 500) {
            break;
          }

          float scale = newDist / imageView.oldDist;
          imageView.oldDist = newDist;
          float currentScale = imageView.saveScale;
          // The step is clamped so saveScale stays between minScale and maxScale: with saveScale
          // 2.9, maxScale 3 and a ratio of 220/200 = 1.1, saveScale becomes 3 and the applied step
          // is 3/2.9, about 1.034.
          imageView.saveScale *= scale;
          if (imageView.saveScale > imageView.maxScale) {
            imageView.saveScale = imageView.maxScale;
            scale = imageView.maxScale / currentScale;
          } else if (imageView.saveScale < imageView.minScale) {
            imageView.saveScale = imageView.minScale;
            scale = imageView.minScale / currentScale;
          }

          imageView.updateBounds();
          // While the scaled image is no larger than the view in either dimension, zooming happens
          // around the view centre and shrinking recentres the image; otherwise zooming happens
          // around the pinch midpoint.
          if (imageView.origWidth * imageView.saveScale <= imageView.viewWidth
              || imageView.origHeight * imageView.saveScale <= imageView.viewHeight) {
            imageView.matrix.postScale(scale, scale, imageView.viewWidth / 2.0f,
                imageView.viewHeight / 2.0f);
            if (scale < 1f) {
              imageView.updateMatrixValues();
              if (scale < 1f) {
                imageView.centerImage();
              }
            }
          } else {
            PointF mid = imageView.midPoint(wrappedEvent);
            imageView.matrix.postScale(scale, scale, mid.x, mid.y);
            imageView.updateMatrixValues();
            // After shrinking, the translation is pulled back so transX lies between -maxOffsetX
            // and 0, and transY between -maxOffsetY and 0.
            if (scale < 1f) {
              if (imageView.transX < -imageView.maxOffsetX) {
                imageView.matrix.postTranslate(
                    -(imageView.transX + imageView.maxOffsetX), 0);
              } else if (imageView.transX > 0) {
                imageView.matrix.postTranslate(-imageView.transX, 0);
              }
              if (imageView.transY < -imageView.maxOffsetY) {
                imageView.matrix.postTranslate(0, -(imageView.transY
                    + imageView.maxOffsetY));
              } else if (imageView.transY > 0) {
                imageView.matrix.postTranslate(0, -imageView.transY);
              }
            }
          }
          imageView.fixTranslation();

        }
        Log.e("move---------------", "----------------");
        break;

      case MotionEvent.ACTION_UP:
        imageView.touchReleased = true;
        imageView.mode = 0;
        int xDiff = (int) Math.abs(wrappedEvent.getX()
            - imageView.start.x);
        int yDiff = (int) Math.abs(wrappedEvent.getY()
            - imageView.start.y);
        // Movement under 10 px on both axes since finger down counts as a tap.
        if (xDiff < 10 && yDiff < 10) {
          long time = System.currentTimeMillis();
          // 600ms 内的第二次点击视为双击
          if (time - imageView.lastClickTime <= 600) {
            // The double-tap branch cancels the first tap's timer, so its ClickTask does not run
            // if it has not fired yet.
            if (imageView.clickTimer != null) {
              imageView.clickTimer.cancel();
            }
            float scaleX;
            // At scale 1 the double tap zooms to maxScale around the tap point; at any other scale
            // it returns to minScale around the view centre.
            if (imageView.saveScale == 1) {
              scaleX = imageView.maxScale / imageView.saveScale;
              imageView.matrix.postScale(scaleX, scaleX,
                  imageView.start.x, imageView.start.y);
              imageView.saveScale = imageView.maxScale;
            } else {
              scaleX = imageView.minScale / imageView.saveScale;
              imageView.matrix.postScale(scaleX, scaleX,
                  imageView.viewWidth / 2.0f, imageView.viewHeight / 2.0f);
              imageView.saveScale = imageView.minScale;
            }
            imageView.updateBounds();
            imageView.translate(0, 0);
            // Resetting lastClickTime makes a third quick tap start a new pair instead of toggling
            // again.
            imageView.lastClickTime = 0;
          } else {
            imageView.lastClickTime = time;
            // A first tap schedules ClickTask to run 300 ms later.
            imageView.clickTimer = new Timer();
            imageView.clickTimer.schedule(
                imageView.new ClickTask(),
                300);
          }
          if (imageView.saveScale == imageView.minScale) {
            imageView.centerImage();
          }
        }
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        imageView.oldDist = imageView.spacing(wrappedEvent);
        // Pinch mode starts only when the two pointers are more than 2 px apart.
        if (imageView.oldDist > 2f) {
          imageView.savedMatrix.set(imageView.matrix);
          imageView.setMidPoint(imageView.mid,
              wrappedEvent);
          imageView.mode = 2;
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        // Lifting one of several fingers ends the gesture, clears the drag velocity, and sets new
        // baselines for savedMatrix and oldDist.
        imageView.mode = 0;
        imageView.velocity = 0;
        imageView.savedMatrix.set(imageView.matrix);
        imageView.oldDist = imageView.spacing(wrappedEvent);
        break;
    }

    imageView.setImageMatrix(imageView.matrix);
    imageView.invalidate();
    return false;
  }
}
