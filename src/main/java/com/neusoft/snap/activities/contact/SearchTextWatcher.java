/*
 * Forwards each change of the member search box text to searchMembers on the group member screen.
 */
package com.neusoft.snap.activities.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final GroupMemberActivity callbackActivity;

    SearchTextWatcher(GroupMemberActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // TextUtils.isEmpty treats null and "" alike. A cleared box therefore hides the no-member
        // tip and searches with "", and toString is never called on null.
        if (TextUtils.isEmpty(charSequence)) {
            this.callbackActivity.noMemberTip.setVisibility(View.GONE);
            this.callbackActivity.searchMembers("");
            return;
        }
        this.callbackActivity.searchMembers(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
