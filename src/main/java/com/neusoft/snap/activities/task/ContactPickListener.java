/*
 * Click handler that returns the tapped contact to the caller. It resolves the contact from its
 * section title and row index, puts that contact's user id under the extra key "name", sets
 * RESULT_OK and finishes the activity.
 */
package com.neusoft.snap.activities.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ContactPickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        result.putExtra(
                "name",
                holder.activity.findBySortLetter(holder.contacts,
                        holder.activity.sectionTitles[groupPosition]).get(childPosition)
                        .getUserId());
        holder.activity.setResult(Activity.RESULT_OK, result);
        holder.activity.finish();
    }

    ContactPickListener(ContactsActivity.SectionListAdapter holder, int groupPosition, int childPosotion) {
        this.holder = holder;
        this.groupPosition = groupPosition;
        this.childPosition = childPosotion;

    }

    final ContactsActivity.SectionListAdapter holder;
    final int groupPosition;
    final int childPosition;
}
