/* Stand-in for the form platform that loads these plugins: the cache of one app, shared by every form. */
package kd.hr.hbp.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IHRAppCache {
    private static final Map<String, IHRAppCache> APPS = new ConcurrentHashMap<>();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /** The cache of the named app. */
    public static IHRAppCache of(String appName) {
        return APPS.computeIfAbsent(appName, k -> new IHRAppCache());
    }

    /** Empties the caches of every app. */
    public static void clearAll() {
        APPS.clear();
    }

    public <T> T get(String key, Class<T> type) {
        return type.cast(values.get(key));
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
