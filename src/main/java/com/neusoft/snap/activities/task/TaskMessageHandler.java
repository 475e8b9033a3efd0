/*
 * Handler for the main task activity that calls loadNotiCount for a message whose what is 1 and
 * ignores any other message.
 */
package com.neusoft.snap.activities.task;

import android.os.Handler;
import android.os.Message;

class TaskMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadNotiCount();
                break;
        }
    }

    TaskMessageHandler(TaskMainActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskMainActivity activity;
}
