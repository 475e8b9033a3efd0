/*
 * Opens the contact detail screen for a member tapped in the meeting member grid.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

/**
 * 邀请网格图标点击监听器
 *
 */
class MeetInviteItemClickListener implements SnapIconTextGridView.GridItem.OnItemClickListener {

    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建邀请网格图标点击监听器
     *
     * @param activity 会议编辑Activity
     */
    MeetInviteItemClickListener(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, SnapIconTextGridView.GridItem item) {
        // Each grid item must carry a ContactsInfoVO as its tag; another tag type would throw a
        // ClassCastException here.
        ContactsInfoVO contact = (ContactsInfoVO) item.getTag();
        ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
        // The detail screen opens with its close button hidden, for the user whose ID comes from
        // the tag.
        args.setShowBtnClose(false);
        args.setUserId(contact.getUserId());
        ContactHelper.openContactDetail(activity.getActivity(), args);
    }
}
