package com.neusoft.snap.activities.contact;

import com.neusoft.snap.vo.GroupMemberVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the members on a worker thread and uses firstLoad as a busy flag while doing so.
 */
class GroupMemberUpdateRunnable implements Runnable {
    final GroupMemberRequestCallback owner;
    // Copied on the calling thread, so a refresh that refills allMembers doesn't change what this
    // save writes.
    final List<GroupMemberVO> members;

    GroupMemberUpdateRunnable(GroupMemberRequestCallback groupMemberRequestCallback) {
        this.owner = groupMemberRequestCallback;
        this.members = new ArrayList<GroupMemberVO>(groupMemberRequestCallback.callbackActivity.allMembers);
    }

    @Override
    public void run() {
        // Cleared for the duration of the save so GroupMemberRequestCallback does not start
        // another save.
        this.owner.callbackActivity.firstLoad = false;
        this.owner.callbackActivity.saveGroupMembers(this.members);
        this.owner.callbackActivity.contactDao.close();
        this.owner.callbackActivity.firstLoad = true;
    }
}
