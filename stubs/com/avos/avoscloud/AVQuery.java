// Replacement for the cloud object store's client, which can't be had here: a query over the
// objects of one class that Cloud holds.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.List;

public class AVQuery<T extends AVObject> {
    final String className;
    /** Each condition is {key, operator, value}; an object must meet them all. */
    final List<Object[]> conditions = new ArrayList<Object[]>();
    String descendingKey;
    int limit = -1;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<T>(className);
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Object[] {key, "=", value});
        return this;
    }

    /** Also met by an object that lacks the key, unless value is null. */
    public AVQuery<T> whereNotEqualTo(String key, Object value) {
        conditions.add(new Object[] {key, "!=", value});
        return this;
    }

    public AVQuery<T> whereLessThan(String key, Object value) {
        conditions.add(new Object[] {key, "<", value});
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        descendingKey = key;
        return this;
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(final FindCallback<T> callback) {
        final List<T> found = (List<T>) Cloud.find(this);
        Cloud.answer(new Runnable() {
            public void run() {
                callback.done(found, null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void getInBackground(String objectId, final GetCallback<T> callback) {
        final T found = (T) Cloud.get(className, objectId);
        Cloud.answer(new Runnable() {
            public void run() {
                callback.done(found, found == null ? new AVException("Object not found.") : null);
            }
        });
    }
}
