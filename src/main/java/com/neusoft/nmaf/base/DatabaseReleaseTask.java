/*
 * Runnable that clears stored messages through the SnapDBManager singleton, built from the
 * activity's application context; handleOfflineMsg runs it on a new background thread.
 */
package com.neusoft.nmaf.base;

import com.neusoft.snap.db.SnapDBManager;

class DatabaseReleaseTask implements Runnable {
    final NmafFragmentActivity activity;

    DatabaseReleaseTask(NmafFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SnapDBManager.getInstance(activity.getApplicationContext()).clearMessages();
    }
}
