/*
 * Search box watcher that reruns activity.filterMembers with the full current text on every
 * change; the before and after hooks do nothing.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher {

    final TalkGroupMemActivity activity;

    FilterTextWatcher(TalkGroupMemActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke triggers a complete refilter.
        activity.filterMembers(s.toString());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void afterTextChanged(Editable s) {

    }
}
