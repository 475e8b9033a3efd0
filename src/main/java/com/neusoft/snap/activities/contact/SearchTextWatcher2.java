/*
 * Text watcher that refilters DepartmentMemActivity's members on every edit, passing the whole
 * current text to filterMembers from onTextChanged; the before and after callbacks stay empty.
 */
package com.neusoft.snap.activities.contact;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher {

    final DepartmentMemActivity activity;

    SearchTextWatcher2(DepartmentMemActivity activity) {
        super();
        this.activity = activity;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.activity.filterMembers(text.toString());
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
