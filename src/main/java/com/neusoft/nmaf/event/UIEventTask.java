package com.neusoft.nmaf.event;

import com.neusoft.nmaf.im.ui.event.UIEvent;

public class UIEventTask implements Runnable {

    final UIEventReceiver listener;
    final UIEvent event;

    public UIEventTask(UIEventReceiver l, UIEvent e) {
        listener = l;
        event = e;
    }

    @Override
    public void run() {
        listener.handleEvent(event);
    }
}
