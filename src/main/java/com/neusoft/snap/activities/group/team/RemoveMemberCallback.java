/*
 * Receives the result of removing a team member and reaches the activity through the
 * KickMemberClickListener's adapter. On success it hides progress, shows a toast and reloads the
 * whole member list. On failure it hides progress and shows the server's message.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.utils.ToastUtil;

class RemoveMemberCallback implements ImSendCallback {
   
    final KickMemberClickListener parent;
    
    RemoveMemberCallback(KickMemberClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        parent.adapter.activity.hideProgress();
        ToastUtil.showToast(parent.adapter.activity.getActivity(), "已移除该成员");
        parent.adapter.activity.loadMembers();
    }

    @Override
    public void onFailure(int code, String message) {
        parent.adapter.activity.hideProgress();
        ToastUtil.showToast(parent.adapter.activity.getActivity(), message);
    }
}
