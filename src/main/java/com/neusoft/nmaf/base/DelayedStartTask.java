/*
 * Runnable that ConferenceAcceptListener posts to start ChannelActivity after its host activity
 * has been finished.
 */
package com.neusoft.nmaf.base;

import android.content.Intent;

class DelayedStartTask implements Runnable {
    final Intent intent;
    final ConferenceAcceptListener parent;

    DelayedStartTask(ConferenceAcceptListener parent, Intent intent) {
        this.parent = parent;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The start goes through the Application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for the launch to be accepted.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.activity.getApplication().startActivity(intent);
    }
}
