/*
 * Handles the reply to a meeting creation request from TeamMeetEditActivity. onStart shows the
 * progress indicator before the base handler's own start, and success and failure both hide it. A
 * code of "0" toasts success, broadcasts refresh events for the team main page and the meeting
 * list, and finishes the activity; other codes toast msg and leave the form open for correction.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 创建会议的回调
 *
 */
class MeetCreateCallback extends HttpResponseHandler {
    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建创建会议的回调
     *
     * @param activity 会议编辑Activity
     */
    MeetCreateCallback(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
        super.onStart();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        String code = JsonUtils.getString(response, "code");
        String msg = JsonUtils.getString(response, "msg");
        // Unlike edit and cancel, creation sends no discussion-detail refresh event.
        if (code.equals("0")) {
            ToastUtil.showToast(activity.getActivity(), "创建会议成功");
            UIEvent eventTeam = new UIEvent();
            eventTeam.setType(UIEventType.UpdateTeamMainMsg);
            UIEventManager.getInstance().broadcast(eventTeam);
            UIEvent uiEvent = new UIEvent();
            uiEvent.setType(UIEventType.UpdateMeetListMsg);
            UIEventManager.getInstance().broadcast(uiEvent);
            activity.finish();
        } else {
            ToastUtil.showToast(activity.getActivity(), msg);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.hideProgress();
        ToastUtil.showToast(activity.getActivity(), "创建会议失败");
        // Progress is hidden and the toast shown before the base failure handling runs.
        super.onFailure(error, content);
    }
}
