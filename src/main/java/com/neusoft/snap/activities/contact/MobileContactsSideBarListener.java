/*
 * Scrolls the mobile contacts list to the section of the letter tapped on the side bar, using
 * sectionLetters as it is already built.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.snap.views.SideBar;

class MobileContactsSideBarListener implements SideBar.OnLetterChangedListener {
    final MobileContactsActivity callbackActivity;

    MobileContactsSideBarListener(MobileContactsActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onLetterChanged(String letter) {
        if (this.callbackActivity.contactsAdapter != null) {
            boolean isContain = false;
            int jumpPosition = 0;
            int jumpIndex = 0;
            // The loop has no break, so the last match wins. An absent letter leaves isContain
            // false, and the list does not move.
            for (int i = 0; i < this.callbackActivity.sectionLetters.length; i++) {
                if (letter.equals(this.callbackActivity.sectionLetters[i])) {
                    isContain = true;
                    jumpIndex = i;
                }
            }
            // Sum the rows (plus one header each) of the sections before the chosen index
            for (int section = 0; section < jumpIndex; section++) {
                // Example: with sections of sizes 5 and 1 before a match at index 2, the position
                // is (5+1)+(1+1) = 8.
                jumpPosition = (jumpPosition + this.callbackActivity.contactsAdapter.getSectionSize(section)) + 1;
            }
            if (isContain) {
                this.callbackActivity.contactsList.setSelection(jumpPosition);
            }
        }
    }
}
