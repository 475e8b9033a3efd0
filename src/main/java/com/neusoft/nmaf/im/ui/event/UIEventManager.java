/*
 * Singleton that keeps, for each event type, a list of receivers. register adds a receiver once
 * under each given type, and unregister removes it from every list. broadcast posts one
 * UIEventTask per receiver to the main looper, and the two callback methods post onSuccess or
 * onFailure there, skipping a null callback. register and unregister are synchronized; broadcast
 * takes no lock and reads through ConcurrentHashMap and CopyOnWriteArrayList.
 */
package com.neusoft.nmaf.im.ui.event;

import android.os.Handler;
import android.os.Looper;

import com.neusoft.nmaf.event.UIEventReceiver;
import com.neusoft.nmaf.event.UIEventTask;
import com.neusoft.nmaf.im.ImSendCallback;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers UI events and send callbacks on the main thread; callable from any thread.
 */
public class UIEventManager {
    private static final UIEventManager instance = new UIEventManager();

    /**
     * Lists are created on first registration and never removed, so a type whose receivers have
     * all unregistered keeps an empty list.
     */
    private final Map<UIEventType, List<UIEventReceiver>> receivers = new ConcurrentHashMap<UIEventType, List<UIEventReceiver>>();

    public static UIEventManager getInstance() {
        return instance;
    }

    private UIEventManager() {
    }

    /**
     * Whether the class has any public @UIEventHandler method.
     */
    public boolean canHandleUIEvent(Class<?> cls) {
        for (Method method : cls.getMethods()) {
            if (method.isAnnotationPresent(UIEventHandler.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The synchronization keeps the get-then-put of a new list atomic. The contains check goes by
     * equals, so registering the same receiver twice adds it once, and an empty collection changes
     * nothing.
     */
    public synchronized void register(Collection<UIEventType> types, UIEventReceiver receiver) {
        for (UIEventType type : types) {
            List<UIEventReceiver> list = receivers.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<UIEventReceiver>();
                receivers.put(type, list);
            }
            if (!list.contains(receiver)) {
                list.add(receiver);
            }
        }
    }

    public synchronized void unregister(UIEventReceiver receiver) {
        for (List<UIEventReceiver> list : receivers.values()) {
            list.remove(receiver);
        }
    }

    public void broadcast(UIEvent event) {
        // An event with a null type reaches no receiver.
        List<UIEventReceiver> list = event.getType() == null ? null : receivers.get(event.getType());
        if (list != null) {
            // the list is copy-on-write: this loop already walks a snapshot
            for (UIEventReceiver receiver : list) {
                // Every receiver gets the same UIEvent object, and delivery happens later on the
                // main thread. Values put into the event before the tasks run are therefore
                // visible to every receiver.
                post(new UIEventTask(receiver, event));
            }
        }
    }

    public void sendSuccessCallBack(final ImSendCallback callback, final Object result) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    public void sendErrorCallBack(final ImSendCallback callback, final int errorCode, final String msg) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorCode, msg);
                }
            });
        }
    }

    private void post(Runnable task) {
        // Even a call made on the main thread is queued for a later loop turn, not run inline.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
