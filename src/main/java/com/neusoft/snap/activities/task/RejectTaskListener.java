/*
 * Click handler for the reject-reason dialog's submit button. It reads the typed reason, refuses
 * an empty one with a toast, and otherwise posts a "task/reject" request carrying the task id and
 * the reason. The reply goes to RejectTaskCallback, which receives this listener so it can reach
 * the activity and the dialog.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonRequestBuilder;

class RejectTaskListener implements View.OnClickListener {
    final EditText editText;
    final TaskDetailInfoActivity activity;
    final Dialog dialog;

    RejectTaskListener(TaskDetailInfoActivity activity, EditText text, Dialog dialog) {
        super();
        this.activity = activity;
        this.editText = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so a reason made only of spaces counts as empty.
        String reason = editText.getEditableText().toString().trim();
        if ("".equals(reason)) {
            Toast.makeText(activity, activity.getString(R.string.reasoncannotbenull), 1000).show();
        } else {
            // The field is disabled and the keyboard hidden before sending. The dialog is
            // dismissed right after post without waiting for the reply.
            editText.setEnabled(false);
            activity.hideKeyboard();
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            JsonRequestBuilder requester = new JsonRequestBuilder();
            requester.setBody("task/reject");
            requester.putParam("taskId", activity.taskId);
            requester.putParam("rejectionReasion", reason);
            requester.post(new RejectTaskCallback(this));
            dialog.dismiss();
        }
    }
}
