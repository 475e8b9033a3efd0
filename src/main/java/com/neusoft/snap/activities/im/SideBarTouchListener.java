/*
 * Jumps the member list to the section whose id equals the touched side-bar letter.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.views.SideBar;

class SideBarTouchListener implements SideBar.OnLetterChangedListener {

    final TalkGroupMemActivity activity;

    SideBarTouchListener(TalkGroupMemActivity activity) {
        this.activity = activity;
    }

    public void onLetterChanged(String letter) {
        boolean found = false;
        SideBar sideBar = activity.sideBar;
        SideBar.getListChars();
        // p adds one row per section header plus each passed section's members. For example,
        // section A with 2 members followed by section B gives p = 1 + 2 + 1 = 4 for letter B.
        int p = 0;
        for (int i = 0; i < activity.groups.size(); i++) {
            TalkGroupMemActivity.MemberGroup group = activity.groups.get(i);
            p++;
            if (StringUtils.isEqual(group.getId(), letter)) {
                found = true;
                break;
            } else {
                p += group.getMembers().size();
            }
        }
        // A letter with no matching section leaves the selection unchanged.
        if (found) {
            activity.memberListView.setSelection(p);
        }
    }
}
