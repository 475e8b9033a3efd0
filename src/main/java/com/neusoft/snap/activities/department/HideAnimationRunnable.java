/*
 * When run, hides HomePageActivity's tip layout by marking it invisible and then starting the
 * activity's tipAnim on it.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

class HideAnimationRunnable implements Runnable {
    final HomePageActivity activity;

    HideAnimationRunnable(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void run() {
        this.activity.tipLayout.setVisibility(View.INVISIBLE);
        this.activity.tipLayout.startAnimation(this.activity.tipAnim);
    }
}
