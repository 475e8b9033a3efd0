/*
 * Click handler for a dialog button that always dismisses the dialog. Only when built with action
 * 1 does it then open a two-button dialog asking the user to confirm completing the task. Any
 * other action just closes the dialog.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.view.View;

import com.neusoft.snap.R;

class DoneTaskConfirmListener implements View.OnClickListener {
    final TaskDetailInfoActivity activity;
    final Dialog dialog;
    final int action;

    DoneTaskConfirmListener(TaskDetailInfoActivity activity, Dialog dialog, int action) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (action == 1) {
            activity.showTwoButtonDialog(activity.getString(R.string.donetask), activity.getString(R.string
                    .makesuretodonetask), 2, 2);
        }
    }
}
