/*
 * Callbacks for the panel's slide animation that keep Panel.state in step with it: ANIMATING when
 * it starts and READY when it ends. At the end a closing panel's content is hidden, and then
 * Panel.finishAnimation runs.
 */
package com.neusoft.snap.views;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {

    final Panel panel;

    PanelAnimationListener(Panel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.clearAnimation();
        panel.state = Panel.State.READY;

        if (panel.closing == true) {
            panel.content.setVisibility(View.GONE);
        }
        panel.finishAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.state = Panel.State.ANIMATING;
    }
}
