/*
 * Posts a GroupExitMsg UI event whose text, read from string resources, says whether the group was
 * dissolved or the user was removed.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;

class GroupExitMsgRunnable implements Runnable {
    final GroupChangeReceiver receiver;
    final String type;

    GroupExitMsgRunnable(GroupChangeReceiver receiver, String type) {
        this.receiver = receiver;
        this.type = type;
    }

    @Override 
    public void run() {
        UIEvent uiEvent = new UIEvent();
        String exitReason;
        // GroupChangeReceiver passes only "dissolved" or "user", so any value other than
        // "dissolved" selects the removed text.
        if (type.equals("dissolved")) {
            exitReason = receiver.fragment.getString(R.string.title_group_dissolved);
        } else {
            exitReason = receiver.fragment.getString(R.string.title_group_removed);
        }
        uiEvent.setType(UIEventType.GroupExitMsg);
        uiEvent.putData("group_exit_reason_msg", exitReason);
        UIEventManager.getInstance().broadcast(uiEvent);
    }
}
