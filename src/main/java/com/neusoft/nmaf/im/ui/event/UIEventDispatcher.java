/*
 * The constructor scans the target's public methods once and groups those annotated with
 * UIEventHandler by event type. getEventTypes supplies the types to register with UIEventManager.
 * handleEvent invokes each method stored for the event's type on the target, passing the event as
 * the single argument. A handler that throws is rethrown wrapped in a RuntimeException with the
 * original cause, and later handlers for that event do not run.
 */
package com.neusoft.nmaf.im.ui.event;

import com.neusoft.nmaf.event.UIEventReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Calls the @UIEventHandler methods of one target object (public ones, inherited included).
 */
public class UIEventDispatcher implements UIEventReceiver {
    private final Object target;
    private final Map<UIEventType, List<Method>> handlers = new EnumMap<UIEventType, List<Method>>(UIEventType.class);

    public UIEventDispatcher(Object target) {
        this.target = target;
        for (Method method : target.getClass().getMethods()) {
            UIEventHandler handler = method.getAnnotation(UIEventHandler.class);
            if (handler != null) {
                // Lets a public method declared in a non-public class be invoked from this
                // package.
                method.setAccessible(true);
                if (!handlers.containsKey(handler.value())) {
                    handlers.put(handler.value(), new ArrayList<Method>());
                }
                // Within one type, handlers run in the order getMethods returned them, and that
                // order is unspecified.
                handlers.get(handler.value()).add(method);
            }
        }
    }

    /**
     * Returns the EnumMap's live key set, which holds only types that have at least one handler.
     */
    public Set<UIEventType> getEventTypes() {
        return handlers.keySet();
    }

    @Override
    public void handleEvent(UIEvent event) {
        // An event with a null type or with no handler finds no list here and is ignored.
        List<Method> methods = handlers.get(event.getType());
        if (methods == null) {
            return;
        }
        for (Method method : methods) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
