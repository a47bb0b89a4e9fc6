package com.torlator.awe.api.adapter;

import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An adapter that generates a {@link List} of type {@link T} objects. It uses a
 * supplied adapter to generate the objects in the list.
 * @param <T> The type of objects in the returned list.
 */
public class ListApiAdapter<T> implements ApiAdapter<JSONArray, List<T>> {
    private static final String TAG = ListApiAdapter.class.getSimpleName();

    private ApiAdapter<JSONObject, ? extends T> mApiAdapter;

    public ListApiAdapter(ApiAdapter<JSONObject, ? extends T> apiAdapter) {
        mApiAdapter = apiAdapter;
    }

    @Override
    public List<T> fromJson(JSONArray json) throws JSONException {
        List<T> objects = new ArrayList<T>();
        // Each element is converted on its own, so one bad entry does not lose the rest.
        for (int i = 0; i < json.length(); i++) {
            try {
                // Throws if the element is not an object or the wrapped adapter rejects it.
                objects.add(mApiAdapter.fromJson(json.getJSONObject(i)));
            } catch (JSONException e) {
                // The element is logged and skipped, so the list may be shorter than the array.
                Log.w(TAG, e.getMessage(), e);
            }
        }
        return objects;
    }

    @Override
    public List<T> fromString(String jsonString) throws JSONException {
        // Text that is not a valid JSON array still throws JSONException here.
        return fromJson(new JSONArray(jsonString));
    }
}
