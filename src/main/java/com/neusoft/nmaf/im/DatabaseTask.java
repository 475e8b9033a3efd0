/*
 * A Runnable that deletes all locally stored chat messages on its own thread; LoginTask starts it
 * when the server reports a different device id.
 */
package com.neusoft.nmaf.im;

import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;

class DatabaseTask implements Runnable {
    final LoginTask loginTask;

    DatabaseTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        SnapDBManager.getInstance(SnapApplication.appContext).clearMessages();
    }
}
