/*
 * Parses the group home reply into a GroupHomeResponse stored on the activity. The header is
 * filled through fillGroupInfo only when a value object came back; a null VO leaves the previous
 * info on screen.
 */
package com.neusoft.snap.activities.group;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.GroupHomeResponse;

import org.json.JSONObject;

class HomeInfoCallback extends HttpResponseHandler {
    final GroupHomePageActivity activity;

    HomeInfoCallback(GroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.groupHomeResponse = new GroupHomeResponse();
        activity.groupHomeResponse.parseJson(response);
        activity.groupHomeVO = activity.groupHomeResponse.getVO();
        if (activity.groupHomeVO != null) {
            activity.fillGroupInfo();
        }
    }

    @Override
    public void onFinish() {
    }
}
