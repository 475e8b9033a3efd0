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
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    /**
     * Each change starts a new search. An empty box first hides the no-result title and then
     * searches with an empty keyword.
     */
    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if (!TextUtils.isEmpty(paramCharSequence)) {
            activity.searchGroups(paramCharSequence.toString());
        } else {
            activity.noGroupsTitle.setVisibility(View.GONE);
            activity.searchGroups("");
        }
    }
}
