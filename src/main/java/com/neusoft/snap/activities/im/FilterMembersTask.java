/*
 * Rebuilds the sectioned member list from activity.allMembers for a search string, then asks the
 * activity's handler to redraw. If the group creator matches, the creator gets a section of its
 * own at the front. The other matching members are bucketed by the first-character key from
 * getUserNameFirstChar. Section keys are ordered by GroupNameComparator, which puts "#" last. The
 * task clears and refills activity.groups in place and signals completion with MSG_REFRESH_LIST.
 */
package com.neusoft.snap.activities.im;

import android.text.TextUtils;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FilterMembersTask implements Runnable {

    final TalkGroupMemActivity activity;
    final String filter;

    FilterMembersTask(TalkGroupMemActivity activity, String filter) {
        this.activity = activity;
        this.filter = filter;
    }

    public void run() {
        List<ContactsInfoVO> filteredMembers = new ArrayList<ContactsInfoVO>();
        // An empty or null filter keeps every member, including members whose name is null.
        if (TextUtils.isEmpty(filter)) {
            filteredMembers.addAll(activity.allMembers);
        } else {
            filteredMembers.clear();
            for (ContactsInfoVO member : activity.allMembers) {
                String name = member.getUserName();
                // Members without a name cannot match a non-empty filter, so they are dropped from
                // the result.
                if (name == null) {
                    continue;
                }
                // A member matches if the raw name contains the filter anywhere, or if the name's
                // pinyin, pinyin initials or upper-cased pinyin starts with the filter.
                if (name.indexOf(filter.toString()) != -1 || PinyinUtils.toPinyin(name).startsWith(filter.toString())
                        || PinyinUtils.toPinyinInitials(name).startsWith(filter.toString())
                        || PinyinUtils.toPinyin(name).toUpperCase().startsWith(filter.toString())) {
                    filteredMembers.add(member);
                }
            }
        }
        // Only the first member whose user id equals creatorId is taken as the creator.
        ContactsInfoVO creator = null;
        for (ContactsInfoVO member : filteredMembers) {
            if (StringUtils.isEqual(member.getUserId(), activity.creatorId)) {
                creator = member;
                break;
            }
        }
        activity.groups.clear();
        if (creator != null) {
            // Removing the creator before bucketing keeps the creator out of the letter sections,
            // so the creator appears only once.
            filteredMembers.remove(creator);
            TalkGroupMemActivity.MemberGroup g = activity.new MemberGroup();
            g.setName("群组创建者");
            g.setId("");
            g.addMember(creator);
            activity.groups.add(g);
        }
        // Members are grouped by key here, and the key order is set by the sort below rather than
        // by insertion order.
        Map<String, List<ContactsInfoVO>> groups = new LinkedHashMap<String, List<ContactsInfoVO>>();
        for (ContactsInfoVO member : filteredMembers) {
            String groupName = member.getUserNameFirstChar();
            List<ContactsInfoVO> gList = groups.get(groupName);
            if (gList == null) {
                gList = new ArrayList<ContactsInfoVO>();
                groups.put(groupName, gList);
            }
            gList.add(member);
        }
        List<String> groupNames = new ArrayList<String>(groups.keySet());
        // For example, the keys B, #, A sort to A, B, #.
        Collections.sort(groupNames, new GroupNameComparator(this));
        for (String name : groupNames) {
            TalkGroupMemActivity.MemberGroup g = activity.new MemberGroup();
            g.setName(name);
            g.setId(name);
            g.setMembers(groups.get(name));
            activity.groups.add(g);
        }
        activity.handler.sendEmptyMessage(TalkGroupMemActivity.MSG_REFRESH_LIST);
    }

}
