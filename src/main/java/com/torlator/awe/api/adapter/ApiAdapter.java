package com.torlator.awe.api.adapter;

import org.json.JSONException;

/**
 * An object that can be created from a jsonObject or jsonString
 */
public interface ApiAdapter<S, T> {

    /**
     * Create this object from a JSONObject
     *
     * @param json The JSON object to use
     * @return A new {@link T}
     * @throws JSONException If we can't create from the provided {@link S}
     */
    T fromJson(S json) throws JSONException;

    /**
     * Create this object from a JSON string
     *
     * @param jsonString The json string to use
     * @return A new {@link T}
     * @throws JSONException If we can't create from the provided {@link S}
     */
    T fromString(String jsonString) throws JSONException;
}
