/*
 * Scrolls NewOrgMemberListActivity's member list to the section whose title matches the letter
 * picked on the side bar, doing nothing while the adapter is still null.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.views.SideBar;

class SideBarLetterListener implements SideBar.OnLetterChangedListener {
    final NewOrgMemberListActivity activity;

    SideBarLetterListener(NewOrgMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        if (this.activity.adapter != null) {
            int position = 0;
            int section = 0;
            boolean show = false;
            // Every title is checked and a later match overwrites position, so with duplicate
            // titles the last one wins; no match leaves show false and the list stays put.
            while (section < this.activity.sectionTitles.length) {
                if (letter.equals(this.activity.sectionTitles[section])) {
                    show = true;
                    position = section;
                }
                section++;
            }
            // each preceding section occupies its items plus one header row
            int size = 0;
            // For example, with earlier sections of 3 and 2 items and a match at section 2, size
            // is (3+1)+(2+1)=7 and the list jumps to row 7.
            for (int i = 0; i < position; i++) {
                size += this.activity.adapter.getSectionSize(i) + 1;
            }
            if (show) {
                this.activity.memberListView.setSelection(size);
            }
        }
    }
}
