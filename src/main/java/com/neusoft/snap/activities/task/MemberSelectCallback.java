/*
 * Receives the picker's result. It adds the selected entries to the application-wide contact list
 * and rebuilds the teleconference grid from that list.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.ContactSelectBase;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

class MemberSelectCallback extends ContactSelectBase {
    final AddMemberClickListener addMemberListener;

    MemberSelectCallback(AddMemberClickListener addMemberListener) {
        this.addMemberListener = addMemberListener;
    }

    @Override
    public void onSelected(List<SelectBaseVO> selectBaseVOs, List<NmafFragmentActivity> activitys) {
        // The base class's prepareActivities and finishActivities wrap the update, in that order.
        prepareActivities(activitys);
        SnapApplication.addContacts((List)selectBaseVOs);
        addMemberListener.parent.activity.setMembers(SnapApplication.getContacts());
        finishActivities(activitys);
    }
}
