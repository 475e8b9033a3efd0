/*
 * Drives the delete request for a discussion: progress is shown when the request starts and hidden
 * on either outcome. When the reply's code is "0" it toasts success, broadcasts UpdateTeamMainMsg
 * so the team main screen can refresh, and finishes the detail screen. Other codes do nothing
 * further.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteDiscussCallback extends HttpResponseHandler {

    TeamDiscussDetailActivity activity;

    DeleteDiscussCallback(TeamDiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        try {
            // getString throws JSONException when "code" is absent; that is caught and printed, so
            // the screen then stays open with no toast.
            if (TextUtils.equals(response.getString("code"), "0")) {
               ToastUtil.showToast(activity, "删除成功");
               UIEvent event = new UIEvent();
               event.setType(UIEventType.UpdateTeamMainMsg);
               UIEventManager.getInstance().broadcast(event);
               activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        activity.hideProgress();
        ToastUtil.showToast(activity, "删除失败");
    }

}
