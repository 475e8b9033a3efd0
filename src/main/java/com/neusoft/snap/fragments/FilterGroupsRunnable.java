/*
 * Background filter step for the group search. It refills three lists owned by the caller, one
 * each for admin, member and other groups, then hands them to UpdateFilterResultRunnable on the UI
 * thread. Results are posted only while the run's sequence number still equals the fragment's
 * requestSeq, so a search that a newer one has replaced is dropped.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.text.TextUtils;

import java.util.List;

class FilterGroupsRunnable implements Runnable {
    final String keyword;

    final GroupsFragment fragment;

    final List adminResults;

    final List memberResults;

    final List otherResults;

    /**
     * Value of requestSeq when this filter started; it is compared with the live counter to tell
     * whether a newer search has begun.
     */
    final int requestId;

    FilterGroupsRunnable(
            GroupsFragment fragment,
            String filterStr,
            List fAdminGroups,
            List fMemberGroups,
            List fOtherGroups,
            int requestSeq) {
        this.fragment = fragment;
        this.keyword = filterStr;
        this.adminResults = fAdminGroups;
        this.memberResults = fMemberGroups;
        this.otherResults = fOtherGroups;
        this.requestId = requestSeq;
    }

    @Override
    public void run() {
        // A null or empty keyword copies all three group lists unchanged, which is how clearing
        // the search box brings back the full list.
        if (TextUtils.isEmpty(keyword)) {
            adminResults.clear();
            memberResults.clear();
            otherResults.clear();
            adminResults.addAll(fragment.adminGroups);
            memberResults.addAll(fragment.memberGroups);
            otherResults.addAll(fragment.otherGroups);
        } else {
            adminResults.clear();
            memberResults.clear();
            otherResults.clear();
            adminResults.addAll(fragment.filterGroups(keyword, fragment.adminGroups));
            memberResults.addAll(fragment.filterGroups(keyword, fragment.memberGroups));
            otherResults.addAll(fragment.filterGroups(keyword, fragment.otherGroups));
        }

        // Checked here and again on the UI thread, because a newer filterAsync call may raise
        // requestSeq in between.
        if (requestId == fragment.requestSeq) {
            Activity activity = fragment.getActivity();
            // A detached fragment has no activity, so the update is skipped.
            if (activity != null) {
                activity.runOnUiThread(
                        new UpdateFilterResultRunnable(this));
            }
        }
    }

}
