/*
 * Jumps the contact list to the section whose title matches the letter chosen on the side bar.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.SideBar;

class ContactSideBarListener implements SideBar.OnLetterChangedListener {
    final ContactsActivity activity;

    ContactSideBarListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String sectionTitle) {
        int position = 0;
        if(activity.sectionAdapter != null) {
            int sectionIndex = 0;
            boolean match = false;
            // The scan does not stop early, so when titles repeat, the last matching one wins.
            for(int i = 0; i < activity.sectionTitles.length; i++) {
                if(sectionTitle.equals(activity.sectionTitles[i])) {
                    match = true;
                    sectionIndex = i;
                }
            }
            // each preceding section takes its items plus one header row
            for(int i = 0; i < sectionIndex; i++) {
                // For example, target section 2 after sections of 3 and 5 contacts gives position
                // (1+3)+(1+5)=10.
                position += 1 + activity.sectionAdapter.getSectionSize(i);
            }
            // With no match, the list stays where it is.
            if(match)
                activity.contactList.setSelection(position);
        }
    }
}
