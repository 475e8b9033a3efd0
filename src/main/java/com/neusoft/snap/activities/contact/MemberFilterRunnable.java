/*
 * Filters the group's members by a search query on a worker thread. It fills the caller's admins
 * list from shownMembers and the members list from addedMembers, then posts
 * MemberFilterResultRunnable to the UI thread. requestId lets only the latest search show its
 * result.
 */
package com.neusoft.snap.activities.contact;

import android.text.TextUtils;

import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.GroupMemberVO;

import java.util.List;

class MemberFilterRunnable implements Runnable {
    final GroupMemberActivity callbackActivity;
    final List admins;
    final List members;
    final String query;
    final int requestId;

    MemberFilterRunnable(GroupMemberActivity owner, String query, List admins, List members, int requestId) {
        this.callbackActivity = owner;
        this.query = query;
        this.admins = admins;
        this.members = members;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // An empty or null query copies every member into the two lists unfiltered. Both lists are
        // cleared first in each branch, because the caller's lists are refilled in place.
        if (TextUtils.isEmpty(this.query)) {
            this.admins.clear();
            this.members.clear();
            this.admins.addAll(this.callbackActivity.shownMembers);
            this.members.addAll(this.callbackActivity.addedMembers);
        } else {
            this.admins.clear();
            this.members.clear();
            for (GroupMemberVO member : this.callbackActivity.shownMembers) {
                String name = member.getUserName();
                // A member matches when the query is a substring of the name, or a prefix of its
                // pinyin, of its pinyin initials, or of its upper-cased pinyin.
                if (name.indexOf(this.query.toString()) != -1 || PinyinUtils.toPinyin(name).startsWith(this.query.toString()) || PinyinUtils.toPinyinInitials(name).startsWith(this.query.toString()) || PinyinUtils.toPinyin(name).toUpperCase().startsWith(this.query.toString())) {
                    this.admins.add(member);
                }
            }
            for (GroupMemberVO member2 : this.callbackActivity.addedMembers) {
                String name2 = member2.getUserName();
                // Here the initials test uses contains rather than startsWith, so a query found
                // anywhere in an ordinary member's initials matches.
                if (name2.indexOf(this.query.toString()) != -1 || PinyinUtils.toPinyin(name2).startsWith(this.query.toString()) || PinyinUtils.toPinyinInitials(name2).contains(this.query.toString()) || PinyinUtils.toPinyin(name2).toUpperCase().startsWith(this.query.toString())) {
                    this.members.add(member2);
                }
            }
        }
        // Only the latest search request may publish its result
        if (this.requestId == this.callbackActivity.requestSeq) {
            this.callbackActivity.runOnUiThread(new MemberFilterResultRunnable(this));
        }
    }
}
