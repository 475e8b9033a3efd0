package com.neusoft.nmaf.db.entity;

import java.util.HashMap;

/**
 * One result row, column name to value; the typed getters give null / 0 for a missing value.
 */
public class NMafHashMap<T> extends HashMap<String, T> {
    private static final long serialVersionUID = 1L;

    public String getString(String key) {
        T value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        T value = get(key);
        return value == null ? 0 : Integer.parseInt(value.toString());
    }

    public long getLong(String key) {
        T value = get(key);
        return value == null ? 0L : Long.parseLong(value.toString());
    }
}
