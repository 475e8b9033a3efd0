/*
 * Timer callback that moves each tick from the timer thread onto the UI thread, where
 * ElapsedTimeTickTask updates the shown time.
 */
package com.neusoft.snap.activities.teleconfrence;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
    final ChannelActivity activity;

    ElapsedTimerTask(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ElapsedTimeTickTask(this));
    }
}
