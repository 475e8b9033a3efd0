/*
 * Computes and starts the slide animation that completes a panel move, using the panel's state,
 * position, orientation, size and current drag offset. For a fling, the sign of the velocity first
 * decides whether the panel opens or closes. A drag released nearer its starting point reverses
 * the move. The duration comes either from the fling speed or from the share of the full size
 * still to travel, and a zero duration ends the move at once without animating.
 */
package com.neusoft.snap.views;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class PanelAnimationRunnable implements Runnable {

    final Panel panel;

    PanelAnimationRunnable(Panel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.state == Panel.State.FLYING) {
            // positions 0 and 2 open against the direction of positions 1 and 3
            if (panel.position == 0
                    || panel.position == 2) {
                // For positions 0 and 2 a positive velocity opens the panel; for the other
                // positions a positive velocity closes it.
                panel.closing = (panel.velocity > 0) ? false : true;
            } else {
                panel.closing = (panel.velocity > 0) ? true : false;
            }
        }

        int start = 0;
        int stop = 0;
        int delta = 0;
        int duration = 0;
        // orientation 1 moves the content vertically
        if (panel.orientation == 1) {
            // Offsets are measured from the open position at 0, and position 0 puts the closed
            // position below zero: heightSize 300 gives start -300 and stop 0 when opening.
            delta = panel.heightSize;
            if (panel.closing == false) {
                if (panel.position == 0) {
                    delta = -delta;
                }
                stop = 0;
                start = delta;
            } else {
                if (panel.position == 0) {
                    delta = -delta;
                }
                stop = delta;
                start = 0;
            }

            if (panel.state == Panel.State.TRACKING) {
                // If the panel is still closer to where it started, go back there.
                if (Math.abs(panel.offsetY - start) < Math.abs(panel.offsetY
                        - stop)) {

                    // Example: an opening move from -300 to 0 released at offsetY -250 is nearer
                    // its start, so closing flips to true and the animation runs from -250 back to
                    // -300.
                    panel.closing = (panel.closing) ? false : true;
                    stop = start;
                    start = (int) (panel.offsetY);
                } else {
                    start = (int) (panel.offsetY);
                }
            } else if (panel.state == Panel.State.FLYING) {
                start = (int) (panel.offsetY);
            }

            if (panel.state == Panel.State.FLYING && panel.linearFling) {
                float distance = stop - start;
                // Milliseconds needed to cover the distance at the fling speed, with a floor of
                // 20: 300 px at 1500 px/s gives 200.
                int velocity = (int) (Math.abs(distance / panel.velocity) * 1000);
                duration = Math.max(velocity, 20);
            } else {
                // An integer share of the full duration: duration 750 with 150 px left of a 300 px
                // height gives 375. heightSize must be nonzero here.
                duration = panel.duration * Math.abs(stop - start)
                        / panel.heightSize;
            }
        } else {
            delta = panel.widthSize;
            if (panel.closing == false) {
                if (panel.position == 2) {
                    delta = -delta;
                }
                stop = 0;
                start = delta;
            } else {
                if (panel.position == 2) {
                    delta = -delta;
                }
                stop = delta;
                start = 0;
            }

            if (panel.state == Panel.State.TRACKING) {
                // If the panel is still closer to where it started, go back there.
                if (Math.abs(panel.offsetX - start) < Math.abs(panel.offsetX
                        - stop)) {

                    panel.closing = (panel.closing) ? false : true;
                    stop = start;
                    start = (int) (panel.offsetX);
                } else {
                    start = (int) (panel.offsetX);
                }
            } else if (panel.state == Panel.State.FLYING) {
                start = (int) (panel.offsetX);
            }

            if (panel.state == Panel.State.FLYING && panel.linearFling) {
                float distance = stop - start;
                int velocity = (int) (Math.abs(distance / panel.velocity) * 1000);
                duration = Math.max(velocity, 20);
            } else {
                duration = panel.duration * Math.abs(stop - start)
                        / panel.widthSize;
            }
        }

        // For tracked and flung moves, the animation's start value already holds the old offset.
        panel.offsetX = 0;
        panel.offsetY = 0;

        // With no time to travel, this runs the same end steps as
        // PanelAnimationListener.onAnimationEnd directly, and the state never passes through
        // ANIMATING.
        if (duration == 0) {
            panel.state = Panel.State.READY;

            if (panel.closing == true) {
                panel.content.setVisibility(View.GONE);
            }
            panel.finishAnimation();
        } else {
            TranslateAnimation activeAnimation = null;
            if (panel.orientation == 1) {
                activeAnimation = new TranslateAnimation(0, 0, start, stop);
            } else {
                activeAnimation = new TranslateAnimation(start, stop, 0, 0);
            }

            activeAnimation.setDuration((long) (duration));
            activeAnimation
                    .setAnimationListener(panel.animationListener);

            // A linear fling keeps a constant speed to match the duration computed from its
            // velocity; otherwise the panel's interpolator is used when one is set.
            if (panel.state == Panel.State.FLYING && panel.linearFling) {
                activeAnimation.setInterpolator(new LinearInterpolator());
            } else if (panel.interpolator != null) {
                activeAnimation.setInterpolator(panel.interpolator);
            }
            panel.startAnimation(activeAnimation);
        }
    }
}
