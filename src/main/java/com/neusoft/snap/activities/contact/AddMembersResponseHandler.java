/*
 * Handles the reply to an add-members request for AddGroupMemActivity, copying the reply's code
 * and msg into the activity's responseText and pendingText. A code of "0" returns the members to
 * the caller, closes the screen and saves them on a background thread through AddMembersRunnable.
 * Any other code shows msg as a toast, and a failed request sets responseText to "-1".
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AddMembersResponseHandler extends HttpResponseHandler {

    final List members;
    final AddGroupMemActivity activity;

    AddMembersResponseHandler(AddGroupMemActivity activity, List members) {
        super();
        this.activity = activity;
        this.members = members;
    }

    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);

        try {
            this.activity.responseText = response.getString("code");
            this.activity.pendingText = response.getString("msg");
            Intent intent = new Intent();
            if ("0".equals(this.activity.responseText)) {
                // members must really be an ArrayList or this cast throws; the caller reads it
                // from the "addmembers" extra with result code 2.
                intent.putStringArrayListExtra("addmembers", (ArrayList) this.members);
                this.activity.setResult(2, intent);
                this.activity.finish();
                (new Thread(new AddMembersRunnable(this))).start();
            } else {
                Toast.makeText(this.activity, this.activity.pendingText, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply lacking code or msg ends here, so the screen stays open and no toast is
            // shown.
            e.printStackTrace();
        }

    }

    public void onFinish() {
    }

    public void onFailure(Throwable error, String content) {
        this.activity.responseText = "-1";
        Toast.makeText(this.activity, R.string.add_fail, Toast.LENGTH_SHORT).show();
    }
}
