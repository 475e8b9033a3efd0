/*
 * Opens a colleague's calendar from a contact row, passing that contact's user id and name.
 */
package com.neusoft.snap.activities.task;

import android.content.Intent;
import android.view.View;

class ContactCalendarClickListener implements View.OnClickListener {
    final ContactsActivity.SectionListAdapter adapter;
    final int groupIndex;
    final int childIndex;

    ContactCalendarClickListener(ContactsActivity.SectionListAdapter adapter, int groupIndex, int childIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, ColleagueCalendarActivity.class);
        // The contact is taken at childIndex from the list findBySortLetter returns for the
        // section title at groupIndex. For example, group 2 titled "C" with child 0 gives the
        // first entry of that list. The lookup runs twice, once for each extra.
        intent.putExtra("userId", adapter.activity.findBySortLetter(adapter.contacts, adapter.activity.sectionTitles[groupIndex]).get(childIndex).getUserId());
        intent.putExtra("userName", adapter.activity.findBySortLetter(adapter.contacts, adapter.activity.sectionTitles[groupIndex]).get(childIndex).getUserName());
        adapter.activity.startActivity(intent);
    }
}
