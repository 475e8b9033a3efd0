/*
 * Handles a page of the meeting list request. In mode 1 it replaces the adapter contents and shows
 * an empty-state tip when nothing comes back. In any other mode it appends, and an empty page only
 * turns off pull-to-load. A code other than "0" shows the server's msg in the tip, and a network
 * failure shows a retry tip.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.MeetingVO;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MeetingListCallback extends HttpResponseHandler {

    final TeamMeetListActivity activity;

    final int mode;

    MeetingListCallback(TeamMeetListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        String code = JsonUtils.getString(response, "code");
        String msg = JsonUtils.getString(response, "msg");
        if (code.equals("0")) {
            JSONArray json = JsonUtils.getJSONArray(response, "meetings");
            List<MeetingVO> list = JsonUtils.listFromJson(json.toString(), MeetingVO.class);
            if (list != null && !list.isEmpty()) {
                if (mode == 1) {
                    activity.adapter.setMeetings(list);
                } else {
                    activity.adapter.addMeetings(list);
                }
                // A page shorter than PAGE_SIZE is taken as the last one: load-more is disabled
                // and currentPage is set back to 1, while a full page keeps load-more on.
                if (list.size() < TeamMeetListActivity.PAGE_SIZE) {
                    activity.currentPage = 1;
                    activity.listView.setPullLoadEnable(false);
                } else {
                    activity.listView.setPullLoadEnable(true);
                }
            } else if (mode == 1) {
                activity.noDataTip.showTip("没有会议，请创建");
            } else {
                activity.listView.setPullLoadEnable(false);
            }
        } else {
            activity.noDataTip.showTip(msg);
        }
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        super.onFailure(ex, strMsg);
        activity.noDataTip.showTip("网络出现问题，点击重试");
    }

}
