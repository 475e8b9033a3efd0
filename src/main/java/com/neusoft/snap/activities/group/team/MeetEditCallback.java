/*
 * Handles the reply to a meeting update request from TeamMeetEditActivity. onStart shows the
 * progress indicator, and success or failure hide it. A code of "0" toasts success, broadcasts
 * refresh events for the team main page, meeting list and discussion detail, then finishes the
 * activity; any other code toasts the server msg and keeps the form open.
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
 * 编辑会议的回调
 *
 */
class MeetEditCallback extends HttpResponseHandler {
    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建编辑会议的回调
     *
     * @param activity 会议编辑Activity
     */
    MeetEditCallback(TeamMeetEditActivity activity) {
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
        // Only the exact string "0" is success; msg is read up front so it is ready for the error
        // toast.
        if (code.equals("0")) {
            ToastUtil.showToast(activity.getActivity(), "会议编辑成功");
            UIEvent eventTeam = new UIEvent();
            eventTeam.setType(UIEventType.UpdateTeamMainMsg);
            UIEventManager.getInstance().broadcast(eventTeam);
            UIEvent meetListEvent = new UIEvent();
            meetListEvent.setType(UIEventType.UpdateMeetListMsg);
            UIEventManager.getInstance().broadcast(meetListEvent);
            // Besides the two events sent on creation, an edit also sends the discussion-detail
            // refresh.
            UIEvent discussDetailEvent = new UIEvent();
            discussDetailEvent.setType(UIEventType.UpdateDiscussDetailMsg);
            UIEventManager.getInstance().broadcast(discussDetailEvent);
            activity.finish();
        } else {
            ToastUtil.showToast(activity.getActivity(), msg);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.hideProgress();
        ToastUtil.showToast(activity.getActivity(), "会议编辑失败");
        // The base failure handling runs after the user-facing cleanup.
        super.onFailure(error, content);
    }
}
