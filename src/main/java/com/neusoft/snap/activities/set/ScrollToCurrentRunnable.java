package com.neusoft.snap.activities.set;

import android.widget.ListView;

class ScrollToCurrentRunnable implements Runnable {
    final SettingNotificationActivity activity;
    final ListView listView;

    ScrollToCurrentRunnable(SettingNotificationActivity ac, ListView lv) {
        activity = ac;
        listView = lv;
    }

    @Override
    public void run() {
        listView.requestFocusFromTouch();
        listView.setSelection(activity.selectedSoundIndex);
    }
}
