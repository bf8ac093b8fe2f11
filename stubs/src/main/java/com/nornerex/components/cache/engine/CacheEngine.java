/*
 * Stand-in for the platform's cache server client: an in-memory key/value cache.
 */
package com.nornerex.components.cache.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheEngine {

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public Object get(String key) {
        return cache.get(key);
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
