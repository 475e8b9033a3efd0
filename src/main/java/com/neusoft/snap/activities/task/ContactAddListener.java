/*
 * Toggles one contact in the participant selection when its add icon is tapped. The contact is
 * looked up fresh on each click from the section title at groupPosition and the index
 * childPosition. Its flag in selectedMap decides between adding and removing, and the same change
 * is applied to filteredContacts, selectedIds, selectedNames and selectedCount. The save button
 * label and the icon strip then show the new state.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;

/**
 * Participant mode: each tap adds the contact to the chosen ones or takes it out again; any number
 * may be chosen.
 */
class ContactAddListener implements View.OnClickListener {
    final ContactsActivity.SectionListAdapter holder;
    final int groupPosition;
    final int childPosition;

    ContactAddListener(ContactsActivity.SectionListAdapter holder, int groupPosition, int childPosition) {
        this.holder = holder;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        ContactsActivity activity = holder.activity;
        ContactsInfoVO contact = activity.findBySortLetter(holder.contacts, activity.sectionTitles[groupPosition]).get(childPosition);
        // selectedMap is keyed by user name and its Boolean is unboxed, so each listed contact's
        // name needs an entry before the first tap; contacts sharing a name share one flag.
        if (activity.selectedMap.get(contact.getUserName())) {
            v.setBackgroundResource(R.drawable.addcontact_dark);
            activity.selectedMap.put(contact.getUserName(), false);
            activity.filteredContacts.remove(contact);
            activity.selectedIds.remove(contact.getUserId());
            activity.selectedNames.remove(contact.getUserName());
            activity.selectedCount--;
        } else {
            v.setBackgroundResource(R.drawable.addcontact_green);
            activity.selectedMap.put(contact.getUserName(), true);
            activity.filteredContacts.add(contact);
            activity.selectedIds.add(contact.getUserId());
            activity.selectedNames.add(contact.getUserName());
            activity.selectedCount++;
        }
        // With three contacts chosen, the label reads "保存(3)".
        activity.saveButton.setText("保存(" + activity.selectedCount + ")");
        activity.iconAdapter.updateData(activity.filteredContacts);
    }
}
