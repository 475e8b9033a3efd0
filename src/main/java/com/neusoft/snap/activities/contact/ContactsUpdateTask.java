/*
 * Posted to the UI thread by FilterContactsTask. It sorts the filtered result with the activity's
 * helper comparator, copies it into contactsBuffer, and hands it to the section adapter if one
 * exists.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import java.util.Collections;

class ContactsUpdateTask implements Runnable {

    final FilterContactsTask task;

    ContactsUpdateTask(FilterContactsTask task) {
        super();
        this.task = task;
    }

    public void run() {
        // The request number is checked again here because requestSeq may have changed between the
        // post and this run; a stale result is dropped untouched.
        if (this.task.searchId == this.task.activity.requestSeq) {
            Collections.sort(this.task.result, this.task.activity.helper);
            this.task.activity.contactsBuffer.clear();
            this.task.activity.contactsBuffer.addAll(this.task.result);
            if (this.task.activity.sectionAdapter != null)
                this.task.activity.sectionAdapter.updateContacts(this.task.result);

            // The empty text shows only when nothing matched.
            if (this.task.result.size() == 0)
                this.task.activity.emptyGroupMemberText.setVisibility(View.VISIBLE);
            else
                this.task.activity.emptyGroupMemberText.setVisibility(View.GONE);

        }

    }
}
