/*
 * Groups the team members into sections on a worker thread, then posts a list refresh to the UI
 * thread. Each member is put in one of three buckets: leader ("组长"), admin ("管理员") or plain member
 * ("团队成员"). The buckets are appended to the adapter's groups list, which loadGroups has already
 * cleared. The adapter's context must be an Activity, because it is cast to one to post the
 * refresh.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;

import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GroupBuildTask implements Runnable {

    final TeamGroupAdapter owner;

    GroupBuildTask(final TeamGroupAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void run() {
        // LinkedHashMap keeps the sections in the order each role is first seen. For example, a
        // plain member listed before the leader puts the member section first.
        final Map<String, List<ContactsInfoVO>> map = new LinkedHashMap<String, List<ContactsInfoVO>>();
        for (final ContactsInfoVO member : owner.members) {
            String key;
            // The leader test runs first, so a leader who is also flagged as admin appears only in
            // the leader section. Each member needs a non-null user id here.
            if (member.getUserId().equals(owner.adminUserId)) {
                key = "组长";
            } else if (member.getTeamAdmin()) {
                key = "管理员";
            } else {
                key = "团队成员";
            }
            List<ContactsInfoVO> teamMembers = map.get(key);
            if (teamMembers == null) {
                teamMembers = new ArrayList<ContactsInfoVO>();
                map.put(key, teamMembers);
            }
            teamMembers.add(member);
        }
        for (final String groupName : new ArrayList<String>(map.keySet())) {
            TeamGroupAdapter.GroupData data = owner.new GroupData();
            data.setName(groupName);
            data.setMemberList(map.get(groupName));
            owner.groups.add(data);
        }
        // 发布到UI
        ((Activity) owner.context).runOnUiThread(new NotifyRunnable(this));
    }

}
