/*
 * Reports the result of accepting or rejecting applications by toasting the server message. On
 * code 0 the list is reset and reloaded from page 1, but only when VerifyActivity's scrolledToTop
 * or atFirstPosition flag is set. A network failure just hides the progress layout.
 */
package com.neusoft.snap.activities.group;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyHandleCallback extends HttpResponseHandler {
    final VerifyActivity activity;

    VerifyHandleCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // The message is shown before the code is read, so it appears for both outcomes.
            Toast.makeText(activity, response.getString("msg"), 1000).show();

            int code = response.getInt("code");
            if (code == 0) {
                if (activity.scrolledToTop || activity.atFirstPosition) {
                    activity.refreshList();
                    activity.loadApplications();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        if (activity.progressLayout != null) {
            activity.progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFinish() {
    }
}
