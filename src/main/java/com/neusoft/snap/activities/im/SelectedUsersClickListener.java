/*
 * Click handler for the bottom bar that passes the current selectedUsers and the bottom view to
 * SelectMembersIntents.checkMinSelectCount, which decides what happens next.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;

/**
 * 联系人底部点击事件
 */
class SelectedUsersClickListener implements View.OnClickListener {
    final SelectMembersActivity activity;

    SelectedUsersClickListener(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ContactsInfoVO> selectedUsers = activity.selectedUsers;
        SelectMembersIntents.checkMinSelectCount(activity.getActivity(), selectedUsers, activity.bottomView);
    }
}
