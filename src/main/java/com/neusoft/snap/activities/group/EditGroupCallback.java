/*
 * Handles the server reply after a group is created or edited from the EditGroupGK screen. A code
 * of 0 shows the server message, opens GroupHomePageActivity for the returned group id and closes
 * the editing screen. Any other code, or a network failure, shows the creation-failed text
 * instead. The editing screen's progress bar is hidden on failure and again in onFinish.
 */
package com.neusoft.snap.activities.group;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONObject;

class EditGroupCallback extends HttpResponseHandler {
    final EditGroupGK activity;

    EditGroupCallback(EditGroupGK activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                Toast.makeText(activity, response.getString("msg"), 1000).show();
                activity.startActivity(new Intent().setClass(activity, GroupHomePageActivity.class).putExtra("groupId",
                    response.getJSONObject("result").getString("groupId")));
                // The slide transition is applied only when the device SDK level, parsed from the
                // string field, is at least ECLAIR.
                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
                    activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                }
                activity.finish();
            } else {
                // Joins the server's message and the localized failure text with a full-width
                // comma.
                String msg = response.getString("msg") + "，"
                    + activity.getResources().getString(R.string.createqunfail);
                Toast.makeText(activity, msg, 1000).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.createqunfail), 1000).show();
    }

    @Override
    public void onFinish() {
        // 将进度圈隐藏
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

}
