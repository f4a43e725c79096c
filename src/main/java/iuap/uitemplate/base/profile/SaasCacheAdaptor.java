/*
 * Per-instance in-memory map. The name argument is not stored, so two instances built with the
 * same name share nothing. ConcurrentHashMap rejects null keys and values with
 * NullPointerException.
 */
package iuap.uitemplate.base.profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存：每个实例是一个以 name 命名的缓存区，进程内有效。
 */
public class SaasCacheAdaptor<T> {

    private final Map<String, T> cache = new ConcurrentHashMap<String, T>();

    public SaasCacheAdaptor(String name) {
    }

    public T get(String key) {
        return cache.get(key);
    }

    public void put(String key, T value) {
        cache.put(key, value);
    }
}
