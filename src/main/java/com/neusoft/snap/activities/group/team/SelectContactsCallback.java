/*
 * Receives the contact chosen on the send-discussion screen, hands it to insertAtMember, then
 * finishes the picker activities.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.activities.im.ContactSelectBase;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

class SelectContactsCallback extends ContactSelectBase {


    TeamSendDiscussActivity activity;

    SelectContactsCallback(TeamSendDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(List<SelectBaseVO> selectBaseVOList, List<NmafFragmentActivity> fragmentActivities) {
        // Only the first selected entry is used and cast to ContactsInfoVO; an empty list would
        // throw here.
        ContactsInfoVO vo = (ContactsInfoVO) selectBaseVOList.get(0);
        activity.insertAtMember(vo);
        finishActivities(fragmentActivities);
    }

}
