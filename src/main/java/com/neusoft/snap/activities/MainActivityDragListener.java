/*
 * Keeps MainActivity in step with the sliding DragLayout. Opening starts the progress animation
 * built with 1 and animates the marker image that matches currentTab. Closing hands currentTab to
 * hideAllImages. Dragging forwards the open percentage. All the state read and written lives in
 * the activity's fields.
 */
package com.neusoft.snap.activities;

import android.view.View;

import com.neusoft.snap.views.slidingmenu.DragLayout;

class MainActivityDragListener implements DragLayout.DragListener{
    final MainActivity activity;
    MainActivityDragListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        activity.buildProgressAnimation(1).start();
        // Tabs 1 to 7 map one to one onto transImage1 to transImage7. Any other currentTab value
        // gets only the progress animation started above.
        switch (activity.currentTab) {
            case 1: {
                activity.transImage1.setVisibility(View.VISIBLE);
                activity.transImage1.startAnimation(activity.selectAnimation);
                break;
            }
            case 2: {
                activity.transImage2.setVisibility(View.VISIBLE);
                activity.transImage2.startAnimation(activity.selectAnimation);
                break;
            }
            case 3: {
                activity.transImage3.setVisibility(View.VISIBLE);
                activity.transImage3.startAnimation(activity.selectAnimation);
                break;
            }
            case 4: {
                activity.transImage4.setVisibility(View.VISIBLE);
                activity.transImage4.startAnimation(activity.selectAnimation);
                break;
            }
            case 5: {
                activity.transImage5.setVisibility(View.VISIBLE);
                activity.transImage5.startAnimation(activity.selectAnimation);
                break;
            }
            case 6: {
                activity.transImage6.setVisibility(View.VISIBLE);
                activity.transImage6.startAnimation(activity.selectAnimation);
                break;
            }
            case 7: {
                activity.transImage7.setVisibility(View.VISIBLE);
                activity.transImage7.startAnimation(activity.selectAnimation);
                break;
            }
        }
    }

    @Override
    public void onClose() {
        activity.hideAllImages(activity.currentTab);
    }

    @Override
    public void onDrag(float percent) {
        // percent comes straight from DragLayout and is passed on without clamping or rounding.
        activity.applyDragOffset(percent);
    }
}
