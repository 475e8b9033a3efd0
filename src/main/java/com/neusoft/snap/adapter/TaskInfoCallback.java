/*
 * Handles the server reply to a task lookup started from a notification row. A "code" of "-1"
 * shows a task-deleted notice. Any other code opens TaskDetailInfoActivity with the task id. If
 * the reply has no "code" string, the JSONException is printed and nothing is shown.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.activities.task.TaskDetailInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

class TaskInfoCallback extends HttpResponseHandler {
    final String taskId;

    final NotificationAdapter2 owner;

    TaskInfoCallback(final NotificationAdapter2 adapter, final String taskId) {
        super();
        this.owner = adapter;
        this.taskId = taskId;
    }

    @Override
    public void onResponse(final int statusCode, final JSONObject response) {
        try {
            if ("-1".equals(response.getString("code"))) {
                owner.showConfirmDialog("提示", "任务已删除", "确定");
            } else {
                Intent intent = new Intent();
                // Started from the adapter's context, the same one the notification list was built
                // with.
                intent.setClass(owner.context, TaskDetailInfoActivity.class);
                intent.putExtra("taskId", taskId);
                owner.context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
