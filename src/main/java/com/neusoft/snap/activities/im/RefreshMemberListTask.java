/*
 * Rebuilds the member list for a search keyword. The header view is shown only when the keyword is
 * empty, and a new ContactsAdapter wraps the given list. The empty view appears only for a
 * non-empty keyword with no results.
 */
package com.neusoft.snap.activities.im;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * 刷新列表
 */
class RefreshMemberListTask implements Runnable {
    final SelectMembersActivity activity;
    final String keyword;
    final List members;

    RefreshMemberListTask(SelectMembersActivity activity, String valueOf, List list) {
        this.activity = activity;
        keyword = valueOf;
        members = list;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(keyword)) {
            // Header counts are checked so the header is never added twice or removed when absent.
            if (activity.memberListView.getHeaderViewsCount() == 0) {
                activity.memberListView.addHeaderView(activity.headerView);
            }
        } else {
            if (activity.memberListView.getHeaderViewsCount() > 0) {
                activity.memberListView.removeHeaderView(activity.headerView);
            }
        }
        if (activity.selectType == 1) {
            // This clears the caller's own list, not a copy.
            members.clear();
        }
        activity.adapter = activity.new ContactsAdapter(activity, members);
        activity.memberListView.setAdapter(activity.adapter);

        if (!TextUtils.isEmpty(keyword) && members.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
