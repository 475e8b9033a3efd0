/*
 * Posted to the sound list so it runs after the current setup. It then focuses the list from touch
 * and scrolls to selectedSoundIndex.
 */
package com.neusoft.snap.activities.set;

import android.widget.ListView;

class ScrollToCurrentRunnable implements Runnable {
    final SettingNotificationActivity activity;
    final ListView listView;

    ScrollToCurrentRunnable(SettingNotificationActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestFocusFromTouch();
        listView.setSelection(activity.selectedSoundIndex);
    }
}
