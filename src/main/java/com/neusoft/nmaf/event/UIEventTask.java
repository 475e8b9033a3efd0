/*
 * Runnable that delivers one UIEvent to a UIEventReceiver when run, so a delivery can be handed to
 * a thread or handler as a task.
 */
package com.neusoft.nmaf.event;

import com.neusoft.nmaf.im.ui.event.UIEvent;

public class UIEventTask implements Runnable {

    final UIEventReceiver listener;
    final UIEvent event;

    public UIEventTask(UIEventReceiver listener, UIEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        listener.handleEvent(event);
    }
}
