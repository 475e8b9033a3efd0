/*
 * Wraps a call to ChannelActivity.applyState with the fixed argument 257 in a Runnable.
 */
package com.neusoft.snap.activities.teleconfrence;

class ApplyState257Task implements Runnable {
    final ChannelActivity activity;

    ApplyState257Task(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.applyState(257);
    }
}
