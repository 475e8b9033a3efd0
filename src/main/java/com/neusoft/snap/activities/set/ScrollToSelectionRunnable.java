/*
 * Posted to the account list so it runs after the current setup. It then focuses the list from
 * touch and scrolls to the row at currentIndex.
 */
package com.neusoft.snap.activities.set;

import android.widget.ListView;

class ScrollToSelectionRunnable implements Runnable {
    final SettingActivity activity;
    final ListView listView;

    ScrollToSelectionRunnable(SettingActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestFocusFromTouch();
        listView.setSelection(activity.currentIndex);
    }
}
