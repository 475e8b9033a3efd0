/*
 * Forwards each change of the search box text to searchContacts on the add-member screen.
 */
package com.neusoft.snap.activities.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AddGroupMemSearchWatcher implements TextWatcher {
    final AddGroupMemActivity callbackActivity;

    AddGroupMemSearchWatcher(AddGroupMemActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // TextUtils.isEmpty covers both null and "". A cleared box therefore hides the
        // empty-result text and runs searchContacts with "", and toString is never called on a
        // null sequence.
        if (TextUtils.isEmpty(charSequence)) {
            this.callbackActivity.emptyGroupMemberText.setVisibility(View.GONE);
            this.callbackActivity.searchContacts("");
            return;
        }
        this.callbackActivity.searchContacts(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
