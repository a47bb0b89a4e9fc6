/*
 * Wraps a HashMap keyed by extendable enum values and reports lookups through Maybe instead of
 * returning null.
 */
package com.torlator.awe.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EnumMap<K extends ExtendableEnum<?>, V> {

    private HashMap<K, V> mHashMap = new HashMap<K, V>();

    public void put(K key, V value) {
        // Nulls are refused here, so a null from the map in get always means the key is absent.
        if (key == null || value == null) {
            throw new IllegalArgumentException("Key and Value cannot be null!");
        }
        mHashMap.put(key, value);
    }

    public Maybe<V, String> get(K key) {
        V value = mHashMap.get(key);
        if (value == null) {
            return Maybe.error("Value for key '" + key + "' not set!");
        }
        return Maybe.object(value);
    }

    public void remove(K key) {
        mHashMap.remove(key);
    }

    /**
     * Read-only view; later puts and removes still show through it.
     */
    public Map<K,V> getMap() {
        return Collections.unmodifiableMap(mHashMap);
    }
}
