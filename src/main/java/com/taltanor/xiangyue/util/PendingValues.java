package com.taltanor.xiangyue.util;

import java.util.HashMap;

/**
 * Values handed from one screen to the next one it opens. Each value is read once: take removes
 * it.
 */
public class PendingValues {
    private static PendingValues instance;

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public static synchronized PendingValues getInstance() {
        if (instance == null) {
            instance = new PendingValues();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Removes the value and returns it, or null when there is none.
     */
    public synchronized Object take(String key) {
        return values.remove(key);
    }

    /**
     * Like take, with defaultValue when there is no value (or it is null).
     */
    public synchronized Object takeOrDefault(String key, Object defaultValue) {
        Object value = values.remove(key);
        return value != null ? value : defaultValue;
    }
}
