/*
 * Removes the first entry in views.members whose id equals memberId. If an entry was removed, it
 * posts a reload of the group members on the UI thread. A null member list, or an id with no
 * match, changes nothing and posts nothing.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

class RemoveMemberTask implements Runnable {

    final TalkGroupDetailInfoActivity.DetailViews views;
    final String memberId;

    RemoveMemberTask(TalkGroupDetailInfoActivity.DetailViews views, String memberId) {
        this.views = views;
        this.memberId = memberId;
    }

    public void run() {
        boolean changed = false;
        if (views.members != null) {
            for (int i = 0; i < views.members.size(); i++) {
                ReceivedMessageBodyBean member = views.members.get(i);
                if (StringUtils.isEqual(memberId, member.getId())) {
                    views.members.remove(i);
                    changed = true;
                    // The loop stops after the first match, so a duplicate id leaves later copies
                    // in place.
                    break;
                }
            }
            if (changed) {
                views.activity.runOnUiThread(new RefreshMembersTask(this));
            }
        }
    }

}
