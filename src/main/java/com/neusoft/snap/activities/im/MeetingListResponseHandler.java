/*
 * Handles the server reply for one page of the meeting list, where pageMode is the page number
 * that was requested. Page 1 replaces the adapter's meetings and later pages are appended. A reply
 * code other than "0" shows the server's msg as a toast. A transport failure shows a fixed error
 * toast and rolls back the controller's page counter.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.MeetingVO;

import java.util.List;

import org.json.JSONObject;

class MeetingListResponseHandler extends HttpResponseHandler {
    final MeetingMsgListActivity activity;
    final int pageMode;
    final int pageSize;

    MeetingListResponseHandler(MeetingMsgListActivity activity, int pageMode, int pageSize) {
        this.activity = activity;
        this.pageMode = pageMode;
        this.pageSize = pageSize;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        activity.hideProgress();
        String code = JsonUtils.getString(response, "code");
        String msg = JsonUtils.getString(response, "msg");
        if (code.equals("0")) {
            List<MeetingVO> meetings = JsonUtils.listFromJson(JsonUtils.getJSONArray(response, "meetings").toString(), MeetingVO.class);
            if (pageMode == 1) {
                activity.listController.adapter.setMeetings(meetings);
            } else {
                activity.listController.adapter.addMeetings(meetings);
            }
            // A short page marks the end of the list. With pageSize 20 and 12 meetings returned,
            // pull-to-load is turned off and the page counter goes back to 1. A full page of 20
            // keeps pull-to-load on.
            if (meetings.size() < pageSize) {
                activity.listController.page = 1;
                activity.listController.listView.setPullLoadEnable(false);
            } else {
                activity.listController.listView.setPullLoadEnable(true);
            }
        } else {
            ToastUtil.showToast(activity.getActivity(), msg);
        }
    }

    @Override
    public void onFailure(Throwable t, String err) {
        activity.hideProgress();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (pageMode > 1) {
            activity.listController.page = pageMode - 1;
        }
        ToastUtil.showToast(activity.getActivity(), "获取会议列表失败");
        super.onFailure(t, err);
    }
}
