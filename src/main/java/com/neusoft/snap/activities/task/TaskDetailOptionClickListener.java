/*
 * Click handler for an option dialog on the task detail screen that always dismisses the dialog
 * first. Action 1 then sets editAction to 1 and calls saveOrRestart, 2 completes the task, and 5
 * finishes the screen. Other codes only close the dialog.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.view.View;

class TaskDetailOptionClickListener implements View.OnClickListener {
    final TaskDetailInfoActivity activity;
    final Dialog dialog;
    final int action;

    TaskDetailOptionClickListener(TaskDetailInfoActivity activity, Dialog dialog, int action) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (action == 1) {
            activity.editAction = 1;
            activity.saveOrRestart();
        } else if (action == 2) {
            activity.completeTask();
        } else if (action == 5) {
            activity.finish();
        }
    }
}
