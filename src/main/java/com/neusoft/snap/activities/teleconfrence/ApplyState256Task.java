/*
 * Wraps a call to ChannelActivity.applyState with the fixed argument 256 in a Runnable.
 */
package com.neusoft.snap.activities.teleconfrence;

class ApplyState256Task implements Runnable {
    final ChannelActivity activity;

    ApplyState256Task(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.applyState(256);
    }
}
