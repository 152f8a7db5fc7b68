// Replacement for the cloud object store, which can't be had here: objects by class name and
// objectId in this process's memory, starting from avoscloud.json (stubs/); answers come on the
// main thread, as the real service's do.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

class Cloud {
    private static final Map<String, Map<String, AVObject>> classes = new LinkedHashMap<String, Map<String, AVObject>>();
    private static long lastCreatedAt;

    static {
        try {
            InputStream in = Cloud.class.getResourceAsStream("/avoscloud.json");
            JSONObject root = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> names = root.keys(); names.hasNext();) {
                String className = names.next();
                JSONObject objects = root.getJSONObject(className);
                for (Iterator<String> ids = objects.keys(); ids.hasNext();) {
                    AVObject object = new AVObject(className);
                    object.objectId = ids.next();
                    JSONObject fields = objects.getJSONObject(object.objectId);
                    for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
                        String key = keys.next();
                        object.put(key, fields.get(key));
                    }
                    // Objects seeded from avoscloud.json get the load time as createdAt, not a
                    // time from the file, so their order by createdAt follows the order they are
                    // read in rather than when the real service first stored them.
                    save(object);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("avoscloud.json", e);
        }
    }

    static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Number add(Object value, Number amount) {
        Number base = value instanceof Number ? (Number) value : 0;
        if (base instanceof Double || base instanceof Float || amount instanceof Double || amount instanceof Float) {
            return base.doubleValue() + amount.doubleValue();
        }
        return base.longValue() + amount.longValue();
    }

    private static Map<String, AVObject> table(String className) {
        Map<String, AVObject> table = classes.get(className);
        if (table == null) {
            table = new LinkedHashMap<String, AVObject>();
            classes.put(className, table);
        }
        return table;
    }

    /** A new object gets its objectId and creation time; a stored one takes the puts and adds the increments. */
    static synchronized void save(AVObject object) {
        Map<String, AVObject> table = table(object.className);
        AVObject stored = object.objectId == null ? null : table.get(object.objectId);
        if (stored == null) {
            if (object.objectId == null) {
                object.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            }
            lastCreatedAt = Math.max(System.currentTimeMillis(), lastCreatedAt + 1);
            object.createdAt = lastCreatedAt;
            table.put(object.objectId, copy(object));
        } else {
            stored.data.putAll(object.changed);
            for (Map.Entry<String, Number> increment : object.increments.entrySet()) {
                stored.data.put(increment.getKey(), add(stored.data.get(increment.getKey()), increment.getValue()));
            }
        }
        object.changed.clear();
        object.increments.clear();
    }

    static synchronized AVObject get(String className, String objectId) {
        AVObject stored = table(className).get(objectId);
        return stored == null ? null : copy(stored);
    }

    static synchronized List<AVObject> find(AVQuery<?> query) {
        List<AVObject> found = new ArrayList<AVObject>();
        for (AVObject stored : table(query.className).values()) {
            if (matches(stored, query.conditions)) {
                found.add(copy(stored));
            }
        }
        final String key = query.descendingKey;
        if (key != null) {
            Collections.sort(found, new Comparator<AVObject>() {
                public int compare(AVObject a, AVObject b) {
                    Object x = value(a, key), y = value(b, key);
                    if (x == null || y == null) {
                        return x == y ? 0 : x == null ? 1 : -1;
                    }
                    return Cloud.compare(y, x);
                }
            });
        }
        return query.limit >= 0 && found.size() > query.limit ? found.subList(0, query.limit) : found;
    }

    private static boolean matches(AVObject object, List<Object[]> conditions) {
        for (Object[] condition : conditions) {
            Object value = value(object, (String) condition[0]);
            Object wanted = condition[2];
            boolean met;
            if (condition[1].equals("=")) {
                met = value != null && compare(value, wanted) == 0;
            } else if (condition[1].equals("!=")) {
                met = wanted == null ? value != null : value == null || compare(value, wanted) != 0;
            } else {
                met = value != null && compare(value, wanted) < 0;
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    private static Object value(AVObject object, String key) {
        return key.equals("createdAt") ? (Object) object.createdAt : object.data.get(key);
    }

    /** Numbers by value, strings in order; values of other kinds are only equal or not. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a.equals(b) ? 0 : 1;
    }

    private static AVObject copy(AVObject object) {
        AVObject copy = new AVObject(object.className);
        copy.objectId = object.objectId;
        copy.createdAt = object.createdAt;
        copy.data.putAll(object.data);
        return copy;
    }
}
