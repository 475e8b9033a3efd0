/*
 * Forwards every edit of GroupsFragment's search box to filterAsync, which filters on a background
 * thread.
 */
package com.neusoft.snap.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher{
    final GroupsFragment fragment;

    SearchTextWatcher(GroupsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (!TextUtils.isEmpty(s)) {
            fragment.filterAsync(s.toString());
        } else {
            // Empty text hides the no-match tip and filters with an empty string, which
            // FilterGroupsRunnable treats as showing every group.
            fragment.emptyTipView.setVisibility(View.GONE);
            fragment.filterAsync("");
        }
    }
}
