/*
 * Validates the meeting form before an update, checking name, time and place in that order and
 * toasting the first empty one; only a fully filled form reaches updateMeeting.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.snap.utils.ToastUtil;

/**
 * 更新会议按钮监听器
 *
 */
class MeetUpdateClickListener implements View.OnClickListener {
    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建更新会议按钮监听器
     *
     * @param activity 会议编辑Activity
     */
    MeetUpdateClickListener(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The checks mirror the create listener, and because the text is trimmed, spaces alone
        // count as missing.
        if (activity.nameView.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(activity.getActivity(), "请输入会议名称");
        } else if (activity.timeView.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(activity.getActivity(), "请输入会议时间");
        } else if (activity.placeView.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(activity.getActivity(), "请输入会议地点");
        } else {
            activity.updateMeeting();
        }
    }
}
