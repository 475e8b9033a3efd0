/*
 * Handles a contact picker result by passing the picked contacts to TalkGroupManager.inviteMembers
 * for the group teamId. The top picker activity shows progress and is taken out of the activity
 * list. GroupCreateCallback later hides that progress and finishes the remaining activities.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.snap.activities.im.ContactSelectBase;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.ArrayList;
import java.util.List;

 final class CreateGroupSelector extends ContactSelectBase {
    final String teamId;
    CreateGroupSelector(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public void onSelected(List<SelectBaseVO> selectList, List<NmafFragmentActivity> activities) {
        NmafFragmentActivity topActivity = SelectMembersIntents.getTopActivity(activities);
        if (activities != null && activities.size() > 0) {
            activities.remove(topActivity);
        }
        topActivity.showProgress();
        List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();
        for (SelectBaseVO vo : selectList) {
            // Every picked item must be a ContactsInfoVO, or this cast throws.
            list.add((ContactsInfoVO) vo);
        }
        TalkGroupManager.getInstance().inviteMembers(teamId, list, new GroupCreateCallback(this,topActivity,activities));
    }
}
