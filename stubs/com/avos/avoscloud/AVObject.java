// Replacement for the cloud object store's client, which can't be had here: an object of a named
// class, kept in this process's memory by Cloud once saved.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVObject {
    final String className;
    String objectId;
    long createdAt;
    final Map<String, Object> data = new HashMap<String, Object>();
    /** What put set, and what increment added, since the last save. */
    final Map<String, Object> changed = new HashMap<String, Object>();
    final Map<String, Number> increments = new HashMap<String, Number>();

    public AVObject(String className) {
        this.className = className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        data.put(key, value);
        changed.put(key, value);
        increments.remove(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public void increment(String key) {
        increment(key, 1);
    }

    /** Adds here at once; the store adds the same amount to what it holds when this is saved. */
    public void increment(String key, Number amount) {
        data.put(key, Cloud.add(data.get(key), amount));
        if (changed.containsKey(key)) {
            changed.put(key, data.get(key));
        } else {
            increments.put(key, Cloud.add(increments.get(key), amount));
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        Cloud.save(this);
        if (callback != null) {
            Cloud.answer(new Runnable() {
                public void run() {
                    callback.done(null);
                }
            });
        }
    }
}
