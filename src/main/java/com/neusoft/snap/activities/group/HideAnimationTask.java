/*
 * Hides the follow tip layout on the home page and plays its disappear animation on the same view.
 */
package com.neusoft.snap.activities.group;

import android.view.View;

class HideAnimationTask implements Runnable {
    final GroupHomePageActivity activity;

    HideAnimationTask(GroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipLayout.setVisibility(View.INVISIBLE);
        activity.tipLayout.startAnimation(activity.tipDisappearAnim);
    }
}
