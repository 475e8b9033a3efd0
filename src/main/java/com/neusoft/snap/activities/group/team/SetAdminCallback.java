/*
 * Receives the result of granting a contact the team admin role. On success it hides progress,
 * shows a toast, marks the contact as admin in memory and re-sorts the adapter's groups without
 * asking the server again. On failure it shows the server's message.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;

class SetAdminCallback implements ImSendCallback {
    
    final TeamGroupMemActivity.GroupMemberAdapter owner;
    
    final ContactsInfoVO contact;

    SetAdminCallback(TeamGroupMemActivity.GroupMemberAdapter adapter, ContactsInfoVO contact) {
        owner = adapter;
        this.contact = contact;
    }

    @Override
    public void onSuccess(Object result) {
        owner.activity.hideProgress();
        ToastUtil.showToast(owner.activity.getActivity(), "设置管理员成功");
        contact.setTeamAdmin(true);
        owner.sortAndRegroupMembers();
    }

    @Override
    public void onFailure(int code, String message) {
        owner.activity.hideProgress();
        ToastUtil.showToast(owner.activity.getActivity(), message);
    }
}
