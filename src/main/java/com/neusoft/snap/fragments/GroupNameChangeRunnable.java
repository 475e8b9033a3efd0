/*
 * Broadcasts a GroupNameChangeMsg UI event carrying the new name under "group_new_name".
 * GroupChangeReceiver runs it on the UI thread for each non-empty name change, whether or not the
 * group is in the recent list.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

class GroupNameChangeRunnable implements Runnable {
    final GroupChangeReceiver receiver;
    final String newName;

    GroupNameChangeRunnable(GroupChangeReceiver receiver, String newName) {
        this.receiver = receiver;
        this.newName = newName;
    }

    @Override 
    public void run() {
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.GroupNameChangeMsg);
        uiEvent.putData("group_new_name", newName);
        UIEventManager.getInstance().broadcast(uiEvent);
    }
}
