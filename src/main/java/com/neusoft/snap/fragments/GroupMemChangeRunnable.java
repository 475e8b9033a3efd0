/*
 * Broadcasts a GroupMemChangeMsg UI event with no data. GroupChangeReceiver posts it on the UI
 * thread when a member other than this user changes.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

class GroupMemChangeRunnable implements Runnable {
    final GroupChangeReceiver receiver;

    GroupMemChangeRunnable(GroupChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.GroupMemChangeMsg);

        UIEventManager.getInstance().broadcast(uiEvent);
    }
}
