/*
 * Click handler for the task detail screen's confirm dialogs that dismisses the dialog and then
 * acts on its action code. Codes 1, 5, 6 and 7 return result code 3 with listPosition and a flag
 * saying what changed, then finish. Code 0 only finishes. Codes 2, 3 and 10 stay on the screen to
 * clear the name, open the date wheels, or reload the task. Other codes only close the dialog.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class TaskDetailDialogClickListener implements View.OnClickListener {
    final TaskDetailInfoActivity activity;
    final Dialog dialog;
    final int action;

    TaskDetailDialogClickListener(TaskDetailInfoActivity activity, Dialog dialog, int action) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (action == 0) {
            activity.finish();
        } else if (action == 1) {
            // The extras tell the caller how to update its row at listPosition: action 1 sends
            // "complete" true, 5 sends "delete" true, 6 sends taskFlag 1, and 7 sends taskFlag 2.
            activity.setResult(3, new Intent().putExtra("position", activity
                    .listPosition).putExtra("complete", true));
            activity.finish();
        } else if (action == 2) {
            activity.clearName(null);
        } else if (action == 3) {
            activity.showDateWheelView(null);
        } else if (action == 5) {
            activity.setResult(3, new Intent().putExtra("position", activity
                    .listPosition).putExtra("delete", true));
            activity.finish();
        } else if (action == 6) {
            activity.setResult(3, new Intent().putExtra("position", activity
                    .listPosition).putExtra("taskFlag", 1));
            activity.finish();
        } else if (action == 7) {
            activity.setResult(3, new Intent().putExtra("position", activity
                    .listPosition).putExtra("taskFlag", 2));
            activity.finish();
        } else if (action == 10) {
            activity.loadTask();
        }
    }
}
