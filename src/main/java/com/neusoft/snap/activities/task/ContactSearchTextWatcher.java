/*
 * Filters the contact list on every text change by passing the whole current search text to the
 * activity.
 */
package com.neusoft.snap.activities.task;

import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchTextWatcher implements TextWatcher {
    final ContactsActivity activity;

    ContactSearchTextWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full text is used, not just the changed range, so deleting characters also refilters
        // the list.
        activity.filterContacts(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
