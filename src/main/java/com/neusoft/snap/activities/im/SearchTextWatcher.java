/*
 * Search-box watcher that runs the activity's search on every text change. Clearing the box hides
 * the empty view and searches with an empty keyword.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框监听事件
 */
class SearchTextWatcher implements TextWatcher {
    final SelectMembersActivity activity;

    SearchTextWatcher(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //输入框文字变化时按关键字刷新列表
        if (!TextUtils.isEmpty(s)) {
            // A non-empty keyword is passed as typed, with no trimming.
            activity.search(s.toString());
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.search("");

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
