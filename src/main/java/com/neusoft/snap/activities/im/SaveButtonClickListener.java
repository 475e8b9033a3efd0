/*
 * Save button handler that passes the activity's selectedUsers list to
 * SelectMembersIntents.checkMinSelectCount with the activity and bottom view. AddAllClickListener
 * passes all members instead.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;

class SaveButtonClickListener implements View.OnClickListener {

    final TalkGroupMemActivity activity;

    SaveButtonClickListener(TalkGroupMemActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ArrayList<ContactsInfoVO> newMembers = activity.selectedUsers;
        SelectMembersIntents.checkMinSelectCount(activity.getActivity(), newMembers, activity.bottomView);
    }


}
