/*
 * Runs a group search on every text change. Clearing the box hides the no-groups title and
 * searches with an empty keyword, which FilterTask treats as restoring the full admin, member and
 * other lists.
 */
package com.neusoft.snap.activities.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final GroupActivity activity;

    SearchTextWatcher(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            activity.searchGroups(s.toString());
        } else {
            activity.noGroupsTitle.setVisibility(View.GONE);
            activity.searchGroups("");
        }
    }
}
