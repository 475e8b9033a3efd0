/*
 * Background filter for the group search box. It refills the three output lists handed to it from
 * the activity's admin, member and other groups, copying them whole for an empty keyword or
 * passing them through filterByKeyword otherwise. The version captured at creation is compared
 * with the activity's requestId. Only a task that still matches posts FilterUiTask to the UI
 * thread, which checks again before touching the adapter.
 */
package com.neusoft.snap.activities.group;

import android.text.TextUtils;

import java.util.List;

class FilterTask implements Runnable {
    final GroupActivity activity;
    final String keyword;
    final List adminList;
    final List memberList;
    final List otherList;
    final int version;

    FilterTask(GroupActivity activity, String keyword, List adminList, List memberList, List otherList, int version) {
        this.activity = activity;
        this.keyword = keyword;
        this.adminList = adminList;
        this.memberList = memberList;
        this.otherList = otherList;
        this.version = version;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(keyword)) {
            adminList.clear();
            memberList.clear();
            otherList.clear();
            adminList.addAll(activity.adminGroups);
            memberList.addAll(activity.memberGroups);
            otherList.addAll(activity.otherGroups);
        } else {
            adminList.clear();
            memberList.clear();
            otherList.clear();
            adminList.addAll(activity.filterByKeyword(keyword, activity.adminGroups));
            memberList.addAll(activity.filterByKeyword(keyword, activity.memberGroups));
            otherList.addAll(activity.filterByKeyword(keyword, activity.otherGroups));
        }
        // A mismatch drops these results without any UI update.
        if (version == activity.requestId) {
            activity.runOnUiThread(new FilterUiTask(FilterTask.this));
        }
    }
}
