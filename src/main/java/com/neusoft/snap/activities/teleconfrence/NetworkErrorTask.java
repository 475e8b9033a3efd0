/*
 * Runnable that writes the network-error string into the activity's app_notification TextView; it
 * touches a view, so it must run on the UI thread.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.widget.TextView;

import com.neusoft.snap.R;

class NetworkErrorTask implements Runnable {
    final ChannelActivity activity;

    NetworkErrorTask(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((TextView) this.activity.findViewById(R.id.app_notification)).setText(R.string.network_error);
    }
}
