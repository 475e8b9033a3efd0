/*
 * Handles the server reply to a meeting cancellation from TeamMeetEditActivity, and either path
 * hides the progress indicator first. A code of "0" toasts success, broadcasts three UI refresh
 * events (team main page, meeting list, discussion detail) and closes the activity. Any other code
 * toasts the server's msg and keeps the page open, and a transport failure toasts a fixed failure
 * text.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 取消会议
 *
 */
class MeetCancelCallback extends HttpResponseHandler {

    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建取消会议
     *
     * @param activity 会议编辑Activity
     */
    MeetCancelCallback(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        String msg = JsonUtils.getString(response, "msg");
        // Only the string "0" counts as success; a code such as "1" leaves the activity open with
        // msg shown.
        if (JsonUtils.getString(response, "code").equals("0")) {
            ToastUtil.showToast(activity.getActivity(), "取消会议成功");
            // Each event is a fresh UIEvent with only its type set, broadcast through the
            // singleton manager so other screens can reload.
            UIEvent teamMainEvent = new UIEvent();
            teamMainEvent.setType(UIEventType.UpdateTeamMainMsg);
            UIEventManager.getInstance().broadcast(teamMainEvent);
            UIEvent meetListEvent = new UIEvent();
            meetListEvent.setType(UIEventType.UpdateMeetListMsg);
            UIEventManager.getInstance().broadcast(meetListEvent);
            UIEvent discussDetailEvent = new UIEvent();
            discussDetailEvent.setType(UIEventType.UpdateDiscussDetailMsg);
            UIEventManager.getInstance().broadcast(discussDetailEvent);
            activity.finish();
        } else {
            ToastUtil.showToast(activity.getActivity(), msg);
        }
    }

    @Override
    protected void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
        super.onFailure(statusCode, headers, e, response);
        activity.hideProgress();
        ToastUtil.showToast(activity.getActivity(), "取消会议失败");
    }
}
