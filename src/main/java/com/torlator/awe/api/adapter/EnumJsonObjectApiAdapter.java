/*
 * Builds an EnumMap from a JSON object by translating string keys through the key map given at
 * construction. fromString parses text and defers to fromJson, which visits every key and passes
 * values accepted by the subclass's isCompatibleType to onMap. onMap stores only keys found in the
 * map.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.EnumMap;
import com.torlator.awe.data.ExtendableEnum;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An apiAdapter that returns {@link EnumMap} from {@link JSONObject}
 */
public abstract class EnumJsonObjectApiAdapter<T extends ExtendableEnum<?>, V>
        implements EnumApiAdapter<JSONObject, String, T, V> {

    /**
     * Maps each JSON key to its enum constant; keys not listed here are dropped.
     */
    private Map<String, T> mKeyMap;

    public EnumJsonObjectApiAdapter(Map<String, T> keyMap) {
        this.mKeyMap = keyMap;
    }

    @Override
    public EnumMap<T, V> fromJson(JSONObject json) throws JSONException {
        EnumMap<T, V> map = new EnumMap<>();

        Iterator<String> iter = json.keys();

        while (iter.hasNext()) {
            String key = iter.next();
            Object value = json.get(key);
            // With a String-only check, for example, a numeric value is skipped without error.
            if (isCompatibleType(value)) {
                onMap(key, (V) value, map);
            }
        }

        return map;
    }

    @Override
    public EnumMap<T, V> fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

    /**
     * Called to handle map logic specific to each instance. Be sure to check
     * mKeyMap.contains(key) before getting value.
     */
    @Override
    public void onMap(String key, V value, EnumMap<T, V> map) {
        if (mKeyMap.containsKey(key)) {
            map.put(mKeyMap.get(key), value);
        }
    }

}
