/*
 * Scrolls the group member list to the section of the letter tapped on the side bar, after
 * rebuilding the letter index from memberBackup, the current ordinary-member list.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.snap.views.SideBar;

class GroupSideBarListener implements SideBar.OnLetterChangedListener {
    final GroupMemberActivity callbackActivity;

    GroupSideBarListener(GroupMemberActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onLetterChanged(String letter) {
        if (this.callbackActivity.memberAdapter != null) {
            this.callbackActivity.buildLetterIndex(this.callbackActivity.memberBackup);
            boolean isContain = false;
            int jumpPosition = 0;
            int jumpIndex = 0;
            // The loop has no break, so the last matching letter wins. An absent letter leaves
            // isContain false, and the list does not scroll.
            for (int i = 0; i < this.callbackActivity.sectionLetters.length; i++) {
                if (letter.equals(this.callbackActivity.sectionLetters[i])) {
                    isContain = true;
                    jumpIndex = i;
                }
            }
            // Sum the rows (plus one header each) of the sections up to and including the chosen index
            for (int section = 0; section < jumpIndex + 1; section++) {
                // Example: with section sizes 3, 2 and 4 and a match at index 1, the position is
                // (3+1)+(2+1) = 7.
                jumpPosition = (jumpPosition + this.callbackActivity.memberAdapter.getSectionSize(section)) + 1;
            }
            if (isContain) {
                this.callbackActivity.memberList.setSelection(jumpPosition);
            }
        }
    }
}
