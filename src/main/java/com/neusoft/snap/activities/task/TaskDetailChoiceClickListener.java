/*
 * Click handler for a choice dialog on the task detail screen that dismisses the dialog and then
 * runs the step its action code picks. Codes 1, 3, 8 and 10 call twoClick, and code 5 calls
 * threeClick. Code 18 sets editAction to 1 and then calls saveOrRestart. Any other code only
 * closes the dialog.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.view.View;

class TaskDetailChoiceClickListener implements View.OnClickListener {
    final TaskDetailInfoActivity activity;
    final Dialog dialog;
    final int action;

    TaskDetailChoiceClickListener(TaskDetailInfoActivity activity, Dialog dialog, int action) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        switch (action) {
            case 1:
                activity.twoClick(null);
                break;
            case 3:
                activity.twoClick(null);
                break;
            case 5:
                activity.threeClick(null);
                break;
            case 8:
                activity.twoClick(null);
                break;
            case 10:
                activity.twoClick(null);
                break;
            case 18: {
                // editAction is set before saveOrRestart runs, the same order
                // TaskDetailOptionClickListener uses for its action 1.
                activity.editAction = 1;
                activity.saveOrRestart();
                break;
            }
            default:
                break;
        }
    }
}
