/*
 * Orders team members for sorting: the member whose id equals the adapter's creatorId comes first,
 * then team admins, then everyone else.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.Comparator;

class MemberComparator implements Comparator<ContactsInfoVO> {
    final TeamGroupMemActivity.GroupMemberAdapter adapter;

    MemberComparator(TeamGroupMemActivity.GroupMemberAdapter a) {
        adapter = a;
    }

    @Override
    public int compare(ContactsInfoVO lhs, ContactsInfoVO rhs) {
        return compareMembers(lhs, rhs);
    }

    /**
     * 组长排在最前，其次是管理员，最后是普通成员
     *
     * @param member  比较队员
     * @param order   比较顺序
     */
    public int compareMembers(ContactsInfoVO member, ContactsInfoVO order) {
        // Starts at -1 and is kept when member is the creator, or is an admin compared with a
        // non-admin. For example, admin vs plain member gives -1, and plain member vs admin gives
        // 1.
        int orderResult = -1;
        if (!member.getUserId().equals(adapter.creatorId)) {
            if (order.getUserId().equals(adapter.creatorId)) {
                orderResult = 1;
            } else if (!member.getTeamAdmin()) {
                orderResult = order.getTeamAdmin() ? 1 : 0;
            } else if (order.getTeamAdmin()) {
                orderResult = 0;
            }
        }
        return orderResult;
    }
}
