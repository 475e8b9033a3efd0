/*
 * Background task that splits the adapter's members into labelled groups: 组长 for the creator, 管理员
 * for admins and 团队成员 for the rest. It appends one MemberGroup per label to adapter.groups, then
 * posts NotifyAdapterTask to the UI thread so the list redraws. While scanning, it also records
 * whether the current user is a team admin.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberGroupingTask implements Runnable {
    final TeamGroupMemActivity.GroupMemberAdapter adapter;

    MemberGroupingTask(TeamGroupMemActivity.GroupMemberAdapter a) {
        adapter = a;
    }

    @Override
    public void run() {
        // LinkedHashMap keeps labels in first-seen order, so group order follows member order, not
        // role rank.
        Map<String, List<ContactsInfoVO>> grouped = new LinkedHashMap<>();
        for (ContactsInfoVO member : adapter.members) {
            boolean isCreator = member.getUserId().equals(adapter.creatorId);
            String groupName = isCreator ? "组长" : (member.getTeamAdmin() ? "管理员" : "团队成员");
            List<ContactsInfoVO> list = grouped.get(groupName);
            if (list == null) {
                list = new ArrayList<>();
                grouped.put(groupName, list);
            }
            list.add(member);
            if (member.getUserId().equals(UserProfileManager.getInstance().getUserId())) {
                adapter.isAdmin = member.getTeamAdmin();
            }
        }

        ArrayList<String> keys = new ArrayList<>(grouped.keySet());
        for (String key : keys) {
            TeamGroupMemActivity.GroupMemberAdapter.MemberGroup group = adapter.new MemberGroup();
            group.setGroupName(key);
            group.setMembers(grouped.get(key));
            adapter.groups.add(group);
        }
        ((Activity) adapter.context).runOnUiThread(new NotifyAdapterTask(this));
    }

}
