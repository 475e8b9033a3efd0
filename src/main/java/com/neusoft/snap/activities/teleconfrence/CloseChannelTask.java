/*
 * Runnable that makes the shared static engine leave the current channel; run never uses the held
 * activity.
 */
package com.neusoft.snap.activities.teleconfrence;

class CloseChannelTask implements Runnable {
    final ChannelActivity activity;

    CloseChannelTask(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelActivity.engine.leaveChannel();
    }
}
