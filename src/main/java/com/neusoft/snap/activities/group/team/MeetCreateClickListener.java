/*
 * Validates the meeting form before creation: name, time and place are checked in that order and
 * the first empty one is reported with a toast; only when all three hold text does it call
 * createMeeting.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.snap.utils.ToastUtil;

/**
 * 创建会议按钮监听器
 *
 */
class MeetCreateClickListener implements View.OnClickListener {
    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建创建会议按钮监听器
     *
     * @param activity 会议编辑Activity
     */
    MeetCreateClickListener(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty, so a name of "   " is rejected.
        if (activity.nameView.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(activity.getActivity(), "请输入会议名称");
        } else if (activity.timeView.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(activity.getActivity(), "请输入会议时间");
        } else if (activity.placeView.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(activity.getActivity(), "请输入会议地点");
        } else {
            activity.createMeeting();
        }
    }
}
