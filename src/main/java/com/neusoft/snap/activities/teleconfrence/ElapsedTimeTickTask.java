/*
 * Adds one second to the activity's elapsed counter and writes it into elapsedText. It changes a
 * view, so ElapsedTimerTask runs it on the UI thread.
 */
package com.neusoft.snap.activities.teleconfrence;

class ElapsedTimeTickTask implements Runnable {
    final ElapsedTimerTask timerTask;

    ElapsedTimeTickTask(ElapsedTimerTask tickTimer) {
        this.timerTask = tickTimer;
    }

    @Override
    public void run() {
        timerTask.activity.elapsedSeconds++;
        // From one hour on, an hour field is added: 3725 s shows as 1:02:05, while 125 s shows as
        // 02:05, and minutes there stay below 60.
        if (timerTask.activity.elapsedSeconds >= 3600) {
            timerTask.activity.elapsedText.setText(String.format("%d:%02d:%02d", new Object[]{Integer.valueOf(timerTask.activity.elapsedSeconds / 3600), Integer.valueOf((timerTask.activity.elapsedSeconds % 3600) / 60), Integer.valueOf(timerTask.activity.elapsedSeconds % 60)}));
        } else {
            timerTask.activity.elapsedText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf((timerTask.activity.elapsedSeconds % 3600) / 60), Integer.valueOf(timerTask.activity.elapsedSeconds % 60)}));
        }
    }
}
