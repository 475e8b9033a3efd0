/*
 * Writes each member's group id, user id and role to contactDao, with one addMember call per list
 * entry, in list order.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.snap.vo.GroupMemberVO;

import java.util.List;

class MemberRefreshRunnable implements Runnable {
    final GroupMemberActivity callbackActivity;
    final List groupMembers;

    MemberRefreshRunnable(GroupMemberActivity owner, List list) {
        this.callbackActivity = owner;
        this.groupMembers = list;
    }

    @Override
    public void run() {
        int listSize = this.groupMembers.size();
        for (int i = 0; i < listSize; i++) {
            // The list is raw, so each element must be a GroupMemberVO, or this cast throws.
            GroupMemberVO member = (GroupMemberVO) this.groupMembers.get(i);
            this.callbackActivity.contactDao.addMember(this.callbackActivity.groupId, member.getUserId(), member.getRole());
        }
    }
}
