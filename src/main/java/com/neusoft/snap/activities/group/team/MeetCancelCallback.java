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
        // A success broadcasts the same three events as editing, then closes the editor. Any other
        // code toasts the server msg.
        if (JsonUtils.getString(response, "code").equals("0")) {
            ToastUtil.showToast2(activity.getActivity(), "取消会议成功");
            UIEvent uiEvent2 = new UIEvent();
            uiEvent2.setType(UIEventType.UpdateTeamMainMsg);
            UIEventManager.getInstance().broadcast(uiEvent2);
            UIEvent uievent1 = new UIEvent();
            uievent1.setType(UIEventType.UpdateMeetListMsg);
            UIEventManager.getInstance().broadcast(uievent1);
            UIEvent uievent2 = new UIEvent();
            uievent2.setType(UIEventType.UpdateDiscussDetailMsg);
            UIEventManager.getInstance().broadcast(uievent2);
            activity.finish();
        } else {
            ToastUtil.showToast2(activity.getActivity(), msg);
        }
    }

    @Override
    protected void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
        // This overrides the overload with status code, headers and JSON body, not the (Throwable,
        // String) one used when creating or editing. The superclass runs first here.
        super.onFailure(statusCode, headers, e, response);
        activity.hideProgress();
        ToastUtil.showToast2(activity.getActivity(), "取消会议失败");
    }
}
