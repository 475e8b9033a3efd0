/*
 * Handles a group list response for the detail screen. Progress is shown in onStart and hidden on
 * both success and failure. On success the scroll layout is shown, and if code is "0" the entry
 * whose id equals the group id supplies creatorId and, from its type field, description, and then
 * members are loaded.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

class GroupListCallback2 extends HttpResponseHandler {

    final TalkGroupDetailInfoActivity activity;

    GroupListCallback2(TalkGroupDetailInfoActivity talkGroupDetailInfoActivity) {
        activity = talkGroupDetailInfoActivity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
        super.onStart();
    }

    @Override
    public void onSuccess(int code, JSONObject resp) {
        super.onSuccess(code, resp);
        activity.hideProgress();
        activity.detailViews.scrollLayout.setVisibility(View.VISIBLE);
        try {
            // Any code other than "0" leaves the screen shown with nothing updated.
            if ("0".equals(resp.getString("code"))) {

                // This inner catch covers a missing or malformed data array, the outer one a
                // missing code; both only log.
                try {
                    JSONArray jsonArray = resp.getJSONArray("data");

                    // Every entry is checked, so a repeated id would set the fields and call
                    // loadMembers again.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject curData = (JSONObject) jsonArray.get(i);

                        if (StringUtils.isEqual(activity.groupId, JsonUtils.getString(curData, "id"))) {
                            activity.creatorId = JsonUtils.getString(curData, "creatorId");
                            activity.description = JsonUtils.getString(curData, "type");
                            activity.detailViews.loadMembers();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
        activity.hideProgress();
    }
}
