package com.neusoft.nmaf.event;

import com.neusoft.nmaf.im.ui.event.UIEvent;

/**
 * Receives the UI events that UIEventManager delivers on the main thread.
 */
public interface UIEventReceiver {
    void handleEvent(UIEvent event);
}
