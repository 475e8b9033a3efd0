/*
 * Fills the meeting edit form in TeamMeetEditActivity from the server's meeting detail. On code
 * "0" the meeting object is parsed into a MeetingVO, and its name, members, time, place and theme
 * are copied into the activity's views and selected-contact list, after which loadMembers redraws
 * the member grid. Any other code or a transport failure hides progress and shows a toast.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MeetingVO;

import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取会议信息的回调
 *
 */
class MeetInfoLoadCallback extends HttpResponseHandler {
    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建获取会议信息的回调
     *
     * @param activity 会议编辑Activity
     */
    MeetInfoLoadCallback(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        String msg = JsonUtils.getString(response, "msg");
        if (JsonUtils.getString(response, "code").equals("0")) {
            JSONObject data = JsonUtils.getJSONObject(response, "meeting");
            MeetingVO meetingVO = null;
            try {
                // A parse exception is only printed, so meetingVO stays null and the form is not
                // touched.
                meetingVO = JsonUtils.fromJson(data.toString(), MeetingVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (meetingVO != null) {
                activity.nameView.setText(meetingVO.getMeetingName());
                // Clearing first makes the list mirror the server's member set instead of adding
                // to an earlier load.
                activity.selectedContacts.clear();
                // Members and memberNames are paired by index, so memberNames needs at least as
                // many entries as members; for members [a, b] the names at 0 and 1 are used.
                for (int i = 0; i < meetingVO.getMembers().size(); i++) {
                    ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
                    contactsInfoVO.setUserId(meetingVO.getMembers().get(i));
                    contactsInfoVO.setUserName(meetingVO.getMemberNames().get(i));
                    // 当前用户自己不加入已选成员
                    if (!contactsInfoVO.getUserId().equals(UserProfileManager.getInstance().getUserId())) {
                        activity.selectedContacts.add(contactsInfoVO);
                    }
                }
                // loadMembers runs after the list is rebuilt so the grid shows the filtered set.
                activity.loadMembers();
                // The time value is converted to a Long and formatted as a four-digit year
                // followed by two-digit month, day, hour and minute.
                activity.timeView.setText(DateUtils.formatDate(Long.valueOf(meetingVO.getTime()), "yyyy-MM-dd HH:mm"));
                activity.placeView.setText(meetingVO.getPlace());
                activity.themeView.setText(meetingVO.getTheme());
            }
        } else {
            ToastUtil.showToast(activity.getActivity(), msg);
        }
    }

    @Override
    protected void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
        super.onFailure(statusCode, headers, e, response);
        activity.hideProgress();
        ToastUtil.showToast(activity.getActivity(), "获取会议信息失败");
    }
}
