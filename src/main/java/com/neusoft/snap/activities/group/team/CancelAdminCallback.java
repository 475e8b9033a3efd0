/*
 * Receives the result of removing a contact's team admin role. On success it hides progress, shows
 * a toast, clears the contact's admin flag in memory and re-sorts and regroups the adapter's list,
 * without reloading from the server. On failure it hides progress and shows the server's message.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;

class CancelAdminCallback implements ImSendCallback {
    
    final TeamGroupMemActivity.GroupMemberAdapter owner;
    
    final ContactsInfoVO contact;

    CancelAdminCallback(TeamGroupMemActivity.GroupMemberAdapter adapter, ContactsInfoVO contact) {
        owner = adapter;
        this.contact = contact;
    }

    @Override
    public void onSuccess(Object result) {
        owner.activity.hideProgress();
        ToastUtil.showToast(owner.activity.getActivity(), "取消管理员成功");
        contact.setTeamAdmin(false);
        owner.sortAndRegroupMembers();
    }

    @Override
    public void onFailure(int code, String message) {
        owner.activity.hideProgress();
        ToastUtil.showToast(owner.activity.getActivity(), message);
    }
}
