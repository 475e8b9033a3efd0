/*
 * Scrolls the member list to the section of a tapped sidebar letter, but only once the adapter
 * exists; a letter with no section leaves the list where it is.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.snap.views.SideBar;

/**
 * 点击字母表
 */
class SideBarLetterListener implements SideBar.OnLetterChangedListener {
    final SelectMembersActivity activity;


    SideBarLetterListener(SelectMembersActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLetterChanged(String letter) {
        if (activity.adapter != null) {
            // Section letters are rebuilt from backupContacts on every tap.
            activity.buildSectionLetters(activity.backupContacts);
            boolean match = false;
            int existSectionIndex = 0;
            // When letters repeat, the last match wins, because the loop does not stop early.
            for (int i = 0; i < activity.sectionLetters.length; i++) {
                if (letter.equals(activity.sectionLetters[i])) {
                    match = true;
                    existSectionIndex = i;
                }
            }

            int targetSectionIndex = 0;
            for (int i = 0; i < existSectionIndex; i++) {
                // Each earlier section counts its rows plus one header row, so sizes 3 and 2
                // before the target give (3+1)+(2+1)=7.
                targetSectionIndex = targetSectionIndex + activity.adapter.getSectionSize(i) + 1;
            }
            if (match) {
                activity.memberListView.setSelection(targetSectionIndex);
            }
        }
    }
}
