/*
 * Click handler that offers every loaded group member as the selection. It passes
 * activity.allMembers, the activity and its bottom view to
 * SelectMembersIntents.checkMinSelectCount.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;

class AddAllClickListener implements View.OnClickListener {

    final TalkGroupMemActivity activity;

    AddAllClickListener(TalkGroupMemActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ArrayList<ContactsInfoVO> newMembers = activity.allMembers;
        SelectMembersIntents.checkMinSelectCount(activity.getActivity(), newMembers, activity.bottomView);
    }
}
