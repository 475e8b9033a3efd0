/*
 * Scrolls the add-member list to the section of the letter tapped on the side bar, after
 * rebuilding the section index from contactsBuffer.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.snap.views.SideBar;

class AddGroupMemSideBarListener implements SideBar.OnLetterChangedListener {
    final AddGroupMemActivity callbackActivity;

    AddGroupMemSideBarListener(AddGroupMemActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onLetterChanged(String letter) {
        if (this.callbackActivity.sectionAdapter != null) {
            this.callbackActivity.buildSectionIndex(this.callbackActivity.contactsBuffer);
            boolean isContain = false;
            int jumpPosition = 0;
            int jumpIndex = 0;
            // The loop has no break, so if a letter appears twice the last match wins. An absent
            // letter leaves isContain false, and nothing scrolls.
            for (int i = 0; i < this.callbackActivity.sectionLetters.length; i++) {
                if (letter.equals(this.callbackActivity.sectionLetters[i])) {
                    isContain = true;
                    jumpIndex = i;
                }
            }
            // Sum the rows (plus one header each) of the sections before the chosen index
            for (int section = 0; section < jumpIndex; section++) {
                // Example: with section sizes 3, 2 and 4 and a match at index 2, the position is
                // (3+1)+(2+1) = 7.
                jumpPosition = (jumpPosition + this.callbackActivity.sectionAdapter.getSectionSize(section)) + 1;
            }
            if (isContain) {
                this.callbackActivity.memberListView.setSelection(jumpPosition);
            }
        }
    }
}
