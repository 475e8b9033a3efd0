/*
 * Handles the reply to a reject-task request posted by RejectTaskListener and reaches the activity
 * and the reason dialog through that listener. Code 0 dismisses the listener's dialog and shows
 * the refuse success text with action 7. Other codes show the server's "msg" with action 10. The
 * progress bar is hidden when the request ends.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.snap.R;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RejectTaskCallback extends HttpResponseHandler {
    final RejectTaskListener holder;

    RejectTaskCallback(RejectTaskListener holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        try {
            // A reply lacking "code" or "msg" throws JSONException, which is only printed, so no
            // dialog appears. onFailure shows nothing either.
            if (content.getInt("code") == 0) {
                holder.dialog.dismiss();
                holder.activity.showConfirmDialog(holder.activity.getString(R.string.refusetask), holder.activity
                        .getString(R.string.refusetasksuccess), 7);
            } else {
                holder.activity.showConfirmDialog(holder.activity.getString(R.string.refusetask), content.getString
                        ("msg"), 10);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String content) {
    }

    @Override
    public void onFinish() {
        if (holder.activity.progressBar != null) {
            holder.activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
