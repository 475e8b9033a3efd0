/*
 * Pairs one UIEventType with a string-keyed value map. The typed getters read the map leniently
 * instead of throwing on a missing or mismatched value.
 */
package com.neusoft.nmaf.im.ui.event;

import java.util.HashMap;
import java.util.Map;

/**
 * An event of one UIEventType with named values.
 */
public class UIEvent {
    private UIEventType type;
    private final Map<String, Object> data = new HashMap<String, Object>();

    public UIEvent() {
    }

    public UIEvent(UIEventType type) {
        this.type = type;
    }

    public UIEventType getType() {
        return type;
    }

    public void setType(UIEventType type) {
        this.type = type;
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    /**
     * Null for a missing key; any other value goes through toString, so 42 gives "42".
     */
    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * Returns 0 for a missing or non-numeric value, so the string "5" gives 0. A Long 5 gives 5,
     * and a Double 3.9 gives 3 because intValue truncates.
     */
    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        // Only a Boolean true counts; the string "true" gives false.
        return Boolean.TRUE.equals(data.get(key));
    }
}
