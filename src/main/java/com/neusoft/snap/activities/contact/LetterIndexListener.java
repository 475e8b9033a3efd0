/*
 * Side-bar letter callback that moves DepartmentMemActivity's memberList to the header row of the
 * touched letter's section. It finds the letter in sectionLetters, then adds up the rows before
 * that section from the adapter's section sizes. It does nothing until adapter is set, or when the
 * letter is not a section.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.snap.views.SideBar;

class LetterIndexListener implements SideBar.OnLetterChangedListener {

    final DepartmentMemActivity activity;

    LetterIndexListener(DepartmentMemActivity activity) {
        super();
        this.activity = activity;
    }

    public void onLetterChanged(String letter) {
        if (this.activity.adapter != null) {
            int letterIndex = 0;
            boolean found = false;

            for (int i = 0; i < this.activity.sectionLetters.length; ++i) {
                // There is no break, so if a letter appears twice the later index wins.
                if (letter.equals(this.activity.sectionLetters[i])) {
                    found = true;
                    letterIndex = i;
                }
            }

            int position = 0;

            // each section contributes its items plus one header row
            for (int section = 0; section < letterIndex; ++section) {
                // Sections before letterIndex are summed. With counts 3 and 2 and
                // letterIndex 1, the position is 3+1=4.
                position += this.activity.adapter.getSectionSize(section) + 1;
            }

            if (found) {
                this.activity.memberList.setSelection(position);
            }
        }

    }
}
