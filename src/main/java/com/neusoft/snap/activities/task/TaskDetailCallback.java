/*
 * HTTP callback that loads one task into the detail activity and rebuilds the page from it, or
 * records why the load failed. On code 0 it converts result.task into a TaskDetailInfoVO, clears
 * the edit-tracking state and runs the view setup calls in order. onFinish then passes the outcome
 * on to showLoadErrorAndFinish.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.TaskDetailInfoVO;

import org.json.JSONObject;

class TaskDetailCallback extends HttpResponseHandler {

    @Override
    public void onStart() {
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject respObject) {
        try {
            int returnCode = respObject.getInt("code");
            if (returnCode == 0) {
                JSONObject taskInfo = respObject
                        .getJSONObject("result").getJSONObject(
                                "task");
                activity.taskDetail = JsonBeanConverter
                        .fromJson(taskInfo,
                                TaskDetailInfoVO.class);

                // These resets start a reload with no new principal, no participant change, and
                // zero pending edits, retries and edit action.
                activity.newPrincipalId = null;
                activity.principalChanged = false;
                activity.participantIds = null;
                activity.participantsChanged = false;
                activity.pendingEditCount = 0;
                activity.retryCount = 0;
                activity.editAction = 0;
                activity.resolveUserRole();
                activity.fillTaskInfo();
                activity.updateViewsByRole();
                activity.initWheels();
                activity.initAnimations();
            } else {
                // A non-zero code keeps the server's msg as the error text; for example,
                // {"code":1,"msg":"x"} gives loadErrorMessage x.
                activity.loadFailed = true;
                activity.loadErrorMessage = respObject
                        .getString("msg");
            }
        } catch (Exception e) {
            // Any exception here, from parsing or from the setup calls above, marks the load as
            // failed with the errintaskinfo string.
            activity.loadFailed = true;
            activity.loadErrorMessage = activity
                    .getString(R.string.errintaskinfo);
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A transport failure sets only loadFailed and leaves loadErrorMessage unchanged.
        activity.loadFailed = true;
    }

    @Override
    public void onFinish() {
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.INVISIBLE);
        // This call runs after every outcome, so it sees loadFailed and loadErrorMessage as set
        // above.
        activity.showLoadErrorAndFinish();
    }


    final TaskDetailInfoActivity activity;

    TaskDetailCallback(TaskDetailInfoActivity detailActivity) {
        activity = detailActivity;
    }
}
