/*
 * Hides the tip banner on PersonalHomePageActivity. The layout is made invisible first and
 * tipDisappearAnim then plays on it, so the view stays hidden once the animation ends.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

class HideAnimationRunnable implements Runnable {
    final PersonalHomePageActivity activity;
    HideAnimationRunnable(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipLayout.setVisibility(View.INVISIBLE);
        activity.tipLayout.startAnimation(activity.tipDisappearAnim);
    }
}
