/*
 * Receives the result of the contact picker for a meeting: the picked contacts replace
 * TeamMeetEditActivity's selected list, the member grid is redrawn with loadMembers, and the
 * picker screens are closed.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.activities.im.ContactSelectBase;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

/**
 * 成员选择回调
 *
 */
class MeetMemberSelectCallback extends ContactSelectBase {

    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建成员选择回调
     *
     * @param activity 会议编辑Activity
     */
    MeetMemberSelectCallback(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(List<SelectBaseVO> selectedContacts, List<NmafFragmentActivity> activitysThis) {
        activity.selectedContacts.clear();
        for (SelectBaseVO contact : selectedContacts) {
            // Each picked item is cast to ContactsInfoVO, so the picker must deliver only that
            // type.
            ContactsInfoVO createContact = (ContactsInfoVO) contact;
            activity.selectedContacts.add(createContact);
        }
        activity.loadMembers();
        // The picker activities are finished only after the grid has been updated.
        finishActivities(activitysThis);
    }
}
